/*
 * Draws a tracking timeline in which each row shows a time and a status, and its connecting lines
 * and dot depend on where the row sits in the list. Taps on the update text reach the host through
 * the child click id.
 */
package com.telbevio.express

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selbevel.express.ExpressData
import com.hbzs.samecity.tcxzsc.express.R

class ExpressDetailAdapter :
    BaseQuickAdapter<ExpressData, BaseViewHolder>(R.layout.item_express_detail) {

    init {
        addChildClickViewIds(R.id.express_tv_update)
    }

    override fun convert(holder: BaseViewHolder, item: ExpressData) {
        holder.setText(R.id.express_tv_time, item.time)
        holder.setText(R.id.express_tv_des, item.status)

        // The first row has no line above it and gets the accent dot, while every other row shows
        // the top line and the other dot shape. With a single item, that row gets the accent dot
        // and neither line.
        if (holder.layoutPosition == 0) {
            holder.getView<TextView>(R.id.express_tv_top_Line).visibility = View.INVISIBLE
            holder.setBackgroundResource(R.id.express_tv_dot, R.drawable.shape_accent_oval)

        } else {
            holder.getView<TextView>(R.id.express_tv_top_Line).visibility = View.VISIBLE
            holder.setBackgroundResource(R.id.express_tv_dot, R.drawable.shape_d9ddea_oval)
        }

        // Both branches set the state because recycled views keep whatever the previous row set.
        if (holder.layoutPosition == itemCount - 1) {
            holder.setGone(R.id.express_tv_bottom_Line, true)
        } else {
            holder.setGone(R.id.express_tv_bottom_Line, false)
        }
    }


}
