/*
 * Fills each item_secondhand row from a Listing: nickname, description, price prefixed with ￥, and
 * the first picture loaded into the image view by ImageLoader.
 */
package com.valmero.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hbzs.samecity.tcxzsc.secondhand.R
import com.torrelor.model.Listing
import courier.Factory.Callback.ImageLoader
import androidx.annotation.Keep

@Keep
class SecondhandListAdapter : BaseQuickAdapter<Listing, BaseViewHolder>(R.layout.item_secondhand) {

    override fun convert(holder: BaseViewHolder, item: Listing) {
        holder.setText(R.id.secondhand_tv_user, item.nickname)
        holder.setText(R.id.secondhand_tv_name, item.describe)
        holder.setText(R.id.secondhand_tv_price, "￥${item.price}")

        val image = holder.getView<ImageView>(R.id.secondhand_iv_image)
        // Index 0 is read directly, so every Listing bound here must have at least one picture or
        // binding throws.
        ImageLoader.loadImage(context, item.pictureList[0], image)
    }

}
