/*
 * Binds contact rows: Glide loads the picture into the icon, and the name and phone number fill
 * the two text views.
 */
package com.telbevio.express

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selbevel.express.Contact
import com.hbzs.samecity.tcxzsc.express.R

class ExpressCallAdapter :
    BaseQuickAdapter<Contact, BaseViewHolder>(R.layout.item_express_call) {
    override fun convert(holder: BaseViewHolder, item: Contact) {

        val view = holder.getView<ImageView>(R.id.express_iv_express_call)
        // centerInside scales the whole image to fit without cropping, and the same fallback image
        // shows while loading and when the load fails.
        Glide.with(context)
            .load(item.picture)
            .placeholder(R.mipmap.glide_error_img)
            .error(R.mipmap.glide_error_img)
            .centerInside()
            .into(view)

        holder.setText(R.id.express_tv_name, item.name)
        holder.setText(R.id.express_tv_detail, item.phoneNumber)
    }


}
