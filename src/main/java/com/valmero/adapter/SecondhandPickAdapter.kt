/*
 * Backs a multi-type picture chooser grid in which each ImageBean's item type picks a layout.
 * checkedStates, keyed by adapter position, drives the check icon on picture rows. Callers record
 * selections with setChecked, refresh the adapter to redraw, and reset with clearStates. Taps on
 * the picture and camera views go to the child-click listener registered on the adapter.
 */
package com.valmero.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hbzs.samecity.tcxzsc.secondhand.R
import com.torrelor.model.ImageBean
import androidx.annotation.Keep

@Keep
class SecondhandPickAdapter @SuppressLint("UseCompatLoadingForDrawables") constructor(
    context: Context, list: MutableList<ImageBean>) : BaseMultiItemQuickAdapter<ImageBean, BaseViewHolder>(list) {

    /**
     * Maps adapter position to a checked flag; positions never set read as unchecked.
     */
    private val checkedStates = LinkedHashMap<Int, Boolean>()
    private val savedStates = LinkedHashMap<Int, Boolean>()

    /**
     * Types 1, 2 and 4 each get their own layout; the two child ids report taps through the
     * adapter's child-click listener.
     */
    init {
        addItemType(1, R.layout.item_secondhand_choose_picture)
        addItemType(2, R.layout.item_secondhand_choose_pic_a)
        addItemType(4, R.layout.item_secondhand_choose_pic_photograph)

        addChildClickViewIds(R.id.secondhand_iv_choose_pic)
        addChildClickViewIds(R.id.secondhand_iv_choose_camera)
    }


    /**
     * Empties both maps so every picture row shows unchecked after the next refresh.
     */
    fun clearStates() {
        checkedStates.clear()
        savedStates.clear()
    }

    /** 记录某位置的选中状态 */
    fun setChecked(position: Int, checked: Boolean) {
        // Only stores the flag; the icon changes once the caller rebinds that row.
        checkedStates[position] = checked
    }


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ImageBean) {
        when (holder.itemViewType) {
            1 -> {
                val requestOptions = RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.glide_error_img)
                    .error(R.mipmap.glide_error_img)
                Glide.with(context)
                    .load(item.url)
                    .apply(requestOptions)
                    .into(holder.getView<ImageView>(R.id.secondhand_iv_choose_pic))
                val selectView = holder.getView<ImageView>(R.id.secondhand_iv_choose_state)
                // With an empty map, the unchecked box is shown without any lookup.
                if (checkedStates.size == 0){
                    Glide.with(context).load(context.resources.getDrawable(R.mipmap.check_box_no)).into(selectView)
                } else {
                    // Each pass repeats the same lookup on holder.adapterPosition, so the icon
                    // depends only on this row: true shows the checked icon, while false or absent
                    // shows the empty box. Example: with {3=true, 5=false}, row 3 is checked and
                    // rows 5 and 7 are unchecked.
                    for (entry in checkedStates) {
                        if (checkedStates.containsKey(holder.adapterPosition)) {
                            if (checkedStates[holder.adapterPosition]!!) {
                                Glide.with(context).load(context.resources.getDrawable(R.mipmap.icon_check_choose)).into(selectView)
                            } else {
                                Glide.with(context).load(context.resources.getDrawable(R.mipmap.check_box_no)).into(selectView)
                            }
                        } else {
                            Glide.with(context).load(context.resources.getDrawable(R.mipmap.check_box_no)).into(selectView)
                        }
                    }
                }
            }
            // Sets the container height to 0 so this row takes no vertical space; type 4 rows get
            // no binding here.
            2 -> {
                val mFLContainer =holder.getView<FrameLayout>(R.id.secondhand_fl_a_container)
                val layoutParams = mFLContainer.layoutParams
                layoutParams.height = 0
                mFLContainer.layoutParams = layoutParams
            }
        }
    }

}
