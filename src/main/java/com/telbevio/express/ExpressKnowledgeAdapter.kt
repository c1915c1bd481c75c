/*
 * Fills each row from a ResourceInfo: item.res is set as an image resource, so it must be a
 * drawable id, and title and info go into two text views.
 */
package com.telbevio.express

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selbevel.express.ResourceInfo
import com.hbzs.samecity.tcxzsc.express.R

class ExpressKnowledgeAdapter : BaseQuickAdapter<ResourceInfo, BaseViewHolder>(R.layout.item_express_knowledge) {

    override fun convert(holder: BaseViewHolder, item: ResourceInfo) {
        holder.setImageResource(R.id.express_image, item.res)
        holder.setText(R.id.express_title, item.title)
        holder.setText(R.id.express_info, item.info)
    }
}
