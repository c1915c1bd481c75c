/*
 * A bottom dialog shows six fixed names in a list, preselects one and reports the chosen name
 * through OnSelectListener. initViews fills expressNames, hands the list to ExpressNameAdapter and
 * sets the adapter's selectedPosition from the constructor's selectedName. Submit reads that
 * position back into the same list, so the list and the adapter must stay in step.
 */
package com.sybero.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.permission.runWithActivityCallback
import com.app.dialog2.BaseDialogFragment
import com.hbzs.samecity.tcxzsc.express.R
import com.telbevio.express.ExpressNameAdapter

class ExpressSelectDialog(private var selectedName: String = "") : BaseDialogFragment() {
    private var expressNames = mutableListOf<String>()
    var listener: OnSelectListener? = null
    private lateinit var adapter: ExpressNameAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.popwindowDialog)
    }

    override fun getEnterAnimation(): Int = 0

    override fun getLayoutId(): Int  = R.layout.dialog_express_bottom

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    fun initViews() {
        expressNames = mutableListOf()
        expressNames.add("\u4eac\u4e1c")
        expressNames.add("\u987a\u4e30")
        expressNames.add("\u7533\u901a")
        expressNames.add("\u97f5\u8fbe")
        expressNames.add("\u5706\u901a")
        expressNames.add("\u4e2d\u901a")
        adapter = ExpressNameAdapter()
        requireView().findViewById<RecyclerView>(R.id.express_rv_main).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.express_rv_main).adapter = adapter
        adapter.setList(expressNames)
        // 匹配文本
        var selectedPosition = 0
        // The position stays 0 when selectedName is empty or matches no entry, so the first name
        // is preselected; a name equal to the third entry gives 2.
        if (selectedName.isNotEmpty()) {
            for ((index, s) in expressNames.withIndex()) {
                if (TextUtils.equals(selectedName, s)) {
                    selectedPosition = index
                    break
                }
            }
        }
        adapter.selectedPosition = selectedPosition
        adapter.notifyDataSetChanged()

        // Both buttons run their action through runWithActivityCallback with the host activity,
        // and each path ends in dismiss.
        requireView().findViewById<TextView>(R.id.express_cancel).setOnClickListener { this@ExpressSelectDialog.onCancelClick(it) }
        requireView().findViewById<TextView>(R.id.express_submit).setOnClickListener { this@ExpressSelectDialog.onSubmitClick(it) }
    }

    private fun onCancelClick(view: View) {
        runWithActivityCallback(this@ExpressSelectDialog.requireActivity()) {
            dismiss()
        }
    }

    private fun onSubmitClick(view: View) {
        runWithActivityCallback(this@ExpressSelectDialog.requireActivity()) {
            // This indexes expressNames with the adapter's position, which is in range only while
            // it points into the six-name list set in initViews.
            val selectName = expressNames[adapter.selectedPosition]
            listener?.onSelected(selectName)
            dismiss()
        }
    }

    override fun isCancelable(): Boolean = false

    /**
     * It receives the chosen name once per submit; with no listener set, submit only closes the
     * dialog.
     */
    fun interface OnSelectListener {
        fun onSelected(name: String)
    }

    override fun clearViews() {
    }

    override fun getWidthRatio(): Float = 1f

    override fun isFullWidth(): Boolean  = false

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
