/*
 * Binds a Listing to the item_secondhand_my row with its description, ￥-prefixed price and first
 * picture, and shows or hides the state label according to the adapter-wide showState flag.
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
class SecondhandMyListAdapter(var showState: Boolean = false) : BaseQuickAdapter<Listing, BaseViewHolder>(R.layout.item_secondhand_my) {

    override fun convert(holder: BaseViewHolder, item: Listing) {

        holder.setText(R.id.secondhand_tv_name, item.describe)
        holder.setText(R.id.secondhand_tv_price, "￥${item.price}")

        val image = holder.getView<ImageView>(R.id.secondhand_iv_image)
        ImageLoader.loadImage(context, item.pictureList[0], image)

        holder.setVisible(R.id.secondhand_tv_state, showState)
    }

}
