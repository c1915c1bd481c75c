/*
 * Binds each ExpressResult to a row. The logo loads through Glide, with one image used for both
 * loading and failure. The row also shows the name, the number, a status word and the first trace
 * entry's status. Taps on express_tv_update reach the adapter's child-click listener.
 */
package com.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hbzs.samecity.tcxzsc.express.R
import com.selbevel.express.ExpressResult

class ExpressResultAdapter : BaseQuickAdapter<ExpressResult, BaseViewHolder>(R.layout.item_express_result) {
    init {
        addChildClickViewIds(R.id.express_tv_update)
    }

    override fun convert(holder: BaseViewHolder, item: ExpressResult) {
        Glide.with(context).load(item.logo).placeholder(R.mipmap.glide_error_img).error(R.mipmap.glide_error_img)
            .into(holder.getView<ImageView>(R.id.express_iv_logo))
        holder.setText(R.id.express_tv_name, item.typename)
        holder.setText(R.id.express_tv_number, item.number)
        // Statuses 1 to 4 each get their own word. Any other value, 0 included, leaves the text
        // empty.
        holder.setText(R.id.express_tv_state, when (item.deliverystatus) { 1 -> "运输中"; 2 -> "派送中"; 3 -> "已签收"; 4 -> "派送失败"; else -> "" })
        // A null or empty list also leaves the text empty.
        holder.setText(R.id.express_tv_des, item.list?.firstOrNull()?.status ?: "")
    }
}
