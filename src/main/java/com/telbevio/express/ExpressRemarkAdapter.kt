/*
 * Binds saved order rows, showing the name, code, order number and time from each OrderInfo. The
 * delete and copy views are child click ids, so the host decides what each tap does.
 */
package com.telbevio.express

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selbevel.express.OrderInfo
import com.hbzs.samecity.tcxzsc.express.R

class ExpressRemarkAdapter : BaseQuickAdapter<OrderInfo, BaseViewHolder>(R.layout.item_express_remark) {

    init {
        addChildClickViewIds(R.id.express_remark_del, R.id.express_remark_copy)
    }

    override fun convert(holder: BaseViewHolder, item: OrderInfo) {
        holder.setText(R.id.express_remark_name, item.name)
        holder.setText(R.id.express_remark_code, item.code)
        holder.setText(R.id.express_remark_order, item.order)
        holder.setText(R.id.express_remark_time, item.time)
    }


}
