/*
 * Shows a list of names with one highlighted row. A tap stores that row's position as selected and
 * rebinds the whole list, so only that row keeps the accent text and light background.
 */
package com.telbevio.express

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hbzs.samecity.tcxzsc.express.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class ExpressNameAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_express_name) {

    init {
        addChildClickViewIds(R.id.express_tv_name)
    }

    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        val view = holder.getView<TextView>(R.id.express_tv_name)
        view.text = item

        // adapterPosition is read at tap time, so it reflects where the row is then, not where it
        // was when bound.
        view.onClick {
            selectedPosition = holder.adapterPosition
            notifyDataSetChanged()
        }

        if (selectedPosition == holder.adapterPosition) {
            view.setTextColor(context.getColor(R.color.colorAccent))
            view.setBackgroundColor(Color.parseColor("#F7FBFF"))
        } else {
            view.setTextColor(context.getColor(R.color.color_333333))
            view.setBackgroundColor(context.getColor(R.color.white))
        }
    }


}
