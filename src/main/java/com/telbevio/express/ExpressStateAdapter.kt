/*
 * Draws a row of state tabs, each with a title and a count. The item's isSelect flag alone decides
 * the look, so a change to the flags shows only after the rows are rebound.
 */
package com.telbevio.express

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selbevel.express.SelectItem
import com.hbzs.samecity.tcxzsc.express.R

class ExpressStateAdapter :
    BaseQuickAdapter<SelectItem, BaseViewHolder>(R.layout.item_express_state) {
    override fun convert(holder: BaseViewHolder, item: SelectItem) {
        holder.setText(R.id.express_tv_name, item.title)
        // toString turns the count into the text that setText expects.
        holder.setText(R.id.express_tv_count, item.count.toString())


        // A selected tab gets bold 16sp text in both views and a visible underline, and an
        // unselected one gets normal 13sp text with the underline hidden. The colour is the same
        // in both cases, so only weight, size and the line mark the selection.
        if (item.isSelect) {
            holder.setTextColor(R.id.express_tv_name, Color.parseColor("#333333"))
            holder.getView<TextView>(R.id.express_tv_name).setTypeface(null, Typeface.BOLD)
            holder.getView<TextView>(R.id.express_tv_name).textSize = 16F

            holder.setTextColor(R.id.express_tv_count, Color.parseColor("#333333"))
            holder.getView<TextView>(R.id.express_tv_count).setTypeface(null, Typeface.BOLD)
            holder.getView<TextView>(R.id.express_tv_count).textSize = 16F

            // setVisible hides the line as invisible rather than gone, so it keeps its space and
            // rows do not change height when the selection moves.
            holder.setVisible(R.id.express_view_line, true)

        } else {
            holder.setTextColor(R.id.express_tv_name, Color.parseColor("#333333"))
            holder.getView<TextView>(R.id.express_tv_name).setTypeface(null, Typeface.NORMAL)
            holder.getView<TextView>(R.id.express_tv_name).textSize = 13F

            holder.setTextColor(R.id.express_tv_count, Color.parseColor("#333333"))
            holder.getView<TextView>(R.id.express_tv_count).setTypeface(null, Typeface.NORMAL)
            holder.getView<TextView>(R.id.express_tv_count).textSize = 13F

            holder.setVisible(R.id.express_view_line, false)
        }


    }


}
