/*
 * Binds a multi-type picture grid: type 1 rows load a picture with Glide and draw a checked or
 * unchecked mark, and type 2 rows collapse to zero height. Selection lives in a map keyed by
 * adapter position, which setSelection fills and clearSelection empties, and convert reads it only
 * when a row is bound.
 */
package com.telbevio.express

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrelor.model.ImageBean
import com.hbzs.samecity.tcxzsc.express.R

class ChoosePictureAdapter(context: Context, datas: MutableList<ImageBean>?) :
    BaseMultiItemQuickAdapter<ImageBean, BaseViewHolder>(datas) {

    /**
     * Maps an adapter position to its checked flag; positions without an entry are drawn
     * unchecked.
     */
    private val selectionStates: MutableMap<Int, Boolean> = LinkedHashMap()
    private val savedStates: MutableMap<Int, Boolean> = LinkedHashMap()


    /**
     * These type numbers must match the itemType each ImageBean reports for the row to get the
     * matching layout.
     */
    init {
        addItemType(1, R.layout.item_express_choose_picture)
        addItemType(2, R.layout.item_express_choose_pic_a)
        addItemType(4, R.layout.item_express_choose_pic_photograph)
        addChildClickViewIds(R.id.express_iv_choose_pic)
        addChildClickViewIds(R.id.express_iv_choose_camera)
    }

    fun clearSelection() {
        selectionStates.clear()
        savedStates.clear()
    }

    /**
     * Does not notify the adapter, so the mark changes only once the caller refreshes that row.
     */
    fun setSelection(position: Int, selection: Boolean) {
        selectionStates[position] = selection
    }

    override fun convert(holder: BaseViewHolder, item: ImageBean) {
        when (holder.itemViewType) {
            1 -> {
                val options = RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.glide_error_img)
                    .error(R.mipmap.glide_error_img)
                Glide.with(context).load(item.url).apply(options)
                    .into(holder.getView<ImageView>(R.id.express_iv_choose_pic))
                val view = holder.getView<ImageView>(R.id.express_iv_choose_state)
                // An empty map skips the lookup and draws every row unchecked.
                if (selectionStates.size == 0) {
                    Glide.with(context).load(context.resources.getDrawable(R.mipmap.check_box_no))
                        .into(view)
                } else {
                    // Every pass looks up the same holder position, so only that position's entry
                    // matters: with {0=true, 3=false}, row 0 is checked while rows 3 and 5 are
                    // not.
                    selectionStates.entries.forEach {
                        if (selectionStates.containsKey(holder.adapterPosition)) {
                            if (selectionStates[holder.adapterPosition]!!) {
                                Glide.with(context)
                                    .load(context.resources.getDrawable(R.mipmap.check_choose))
                                    .into(view)
                            } else {
                                Glide
                                    .with(context)
                                    .load(context.resources.getDrawable(R.mipmap.check_box_no))
                                    .into(view)
                            }
                        } else {
                            Glide.with(context)
                                .load(context.resources.getDrawable(R.mipmap.check_box_no))
                                .into(view)
                        }
                    }
                }
            }
            2 -> {
                val frameLayout = holder.getView<FrameLayout>(R.id.express_fl_a_container)
                val layoutParams: ViewGroup.LayoutParams = frameLayout.layoutParams
                // Height 0 keeps type 2 rows in the data but gives them no visible space.
                layoutParams.height = 0
                frameLayout.layoutParams = layoutParams
            }

        }
    }


}
