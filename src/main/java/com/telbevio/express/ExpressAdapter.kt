/*
 * Lists tracking numbers, with a delete icon that shows only when showDelete is true and reaches
 * the host as a child click.
 */
package com.telbevio.express

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selbevel.express.ExpressResult
import com.hbzs.samecity.tcxzsc.express.R

class ExpressAdapter : BaseQuickAdapter<ExpressResult, BaseViewHolder>(R.layout.item_express) {

    /**
     * Read only during binding, so rows must be refreshed after it changes.
     */
    var showDelete = false

    init {
        addChildClickViewIds(R.id.express_iv_del)
    }

    override fun convert(holder: BaseViewHolder, item: ExpressResult) {
        holder.setText(R.id.express_tv_number, item.number)
        holder.setVisible(R.id.express_iv_del, showDelete)

    }
}
