/*
 * Shows saved express remarks in two horizontal lists, one from ExpressRemarkStore.getTodayList()
 * and one from getBeforeList(), and lets the user delete a remark, copy its order, or add a new
 * one. Each list has its own adapter, and both are filled once in initData. After that, every
 * change is made in two places: first in ExpressRemarkStore, then in the matching adapter's data,
 * followed by a full refresh. This keeps the screen and the store in step without reading the
 * store again. New remarks are added only to the today adapter.
 */
package com.sybero.ui

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.express.api.ExpressRemarkStore
import app.storage.permission.runWithActivityCallback
import app.storage.permission.runWithLoginCheck
import app.ui.dialog2.ExpressRemarkDeleteDialog
import app.ui.dialog2.ExpressRemarkAddDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.dialog2.BaseFragment
import com.selbevel.express.OrderInfo
import com.hbzs.samecity.tcxzsc.express.R
import com.telbevio.express.ExpressRemarkAdapter
import app.Factory.Callback.ActionCallbackHolder
import app.Factory.Callback.ToastUtil
import kotlinx.android.synthetic.main.fragment_express_remark.*

@Route(path = "/express/remark")
class ExpressRemarkFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_express_remark
    }

    override fun initViews() {
    }

    // These start as null and are created in initData, so every later use goes through a safe
    // call.
    private var todayAdapter: ExpressRemarkAdapter? = null
    private var beforeAdapter: ExpressRemarkAdapter? = null

    override fun initData() {
        todayAdapter = ExpressRemarkAdapter()
        // The horizontal layout manager makes the remark cards scroll sideways, not down.
        express_rv_today.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        express_rv_today.adapter = todayAdapter
        // The empty-view layout appears in place of the cards while this adapter's data list has
        // no items.
        todayAdapter?.setEmptyView(R.layout.layout_express_remark_empty_view)

        beforeAdapter = ExpressRemarkAdapter()
        express_rv_before.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        express_rv_before.adapter = beforeAdapter
        beforeAdapter?.setEmptyView(R.layout.layout_express_remark_empty_view)

        // Today's list is read from the store only here, so later deletes and adds must update the
        // adapter's own data by hand.
        val todayRemarkList = ExpressRemarkStore.getTodayList()
        todayAdapter?.setNewData(todayRemarkList)
        // A single child-click listener serves both buttons on a card, and view.id picks the
        // action; position is the card's index at the moment it was tapped.
        todayAdapter?.setOnItemChildClickListener { adapter, view, position ->
            runWithActivityCallback(requireActivity()) {
                when (view.id) {
                    R.id.express_remark_del -> {
                        ExpressRemarkDeleteDialog(requireActivity()).apply {
                            setOnClickListen(object : ExpressRemarkDeleteDialog.Callback {
                                @SuppressLint("NotifyDataSetChanged")
                                override fun onSubmit() {
                                    runWithActivityCallback(requireActivity()) {
                                        // The item is fetched again when the user confirms, so
                                        // position is resolved against the adapter data as it
                                        // stands then; let skips the block if no item is returned.
                                        todayAdapter?.getItem(position)?.let {
                                            // The remark is removed from the store before the
                                            // adapter list, so the deletion does not depend on the
                                            // screen still holding the object.
                                            ExpressRemarkStore.remove(it)
                                            todayAdapter?.data?.remove(it)
                                            // A full refresh redraws every card and brings back
                                            // the empty view once the last item is gone.
                                            todayAdapter?.notifyDataSetChanged()
                                        }
                                    }
                                }

                                // Closing the dialog changes nothing; the list and the store stay
                                // as they were.
                                override fun onClose() {
                                    runWithActivityCallback(requireActivity()) {
                                    }
                                }
                            })
                        }.show()
                    }
                    R.id.express_remark_copy -> {
                        runWithActivityCallback(requireActivity()) {
                            todayAdapter?.getItem(position)?.let {
                                val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                // Only the order field is copied, as plain text under the label
                                // "Label"; name, code and time are left out.
                                val clip = ClipData.newPlainText("Label", it.order)
                                clipboard.setPrimaryClip(clip)
                                // A toast appears after the clip is set, so the user sees that the
                                // copy happened.
                                ToastUtil.show("复制成功")
                            }
                        }
                    }
                }
            }
        }

        // The earlier remarks get the same delete and copy handling as today's list, but they act
        // on beforeAdapter and its own data.
        val beforeRemarkList = ExpressRemarkStore.getBeforeList()
        beforeAdapter?.setNewData(beforeRemarkList)
        beforeAdapter?.setOnItemChildClickListener { adapter, view, position ->
            runWithActivityCallback(requireActivity()) {
                when (view.id) {
                    R.id.express_remark_del -> {
                        ExpressRemarkDeleteDialog(requireActivity()).apply {
                            setOnClickListen(object : ExpressRemarkDeleteDialog.Callback {
                                @SuppressLint("NotifyDataSetChanged")
                                override fun onSubmit() {
                                    runWithActivityCallback(requireActivity()) {
                                        beforeAdapter?.getItem(position)?.let {
                                            ExpressRemarkStore.remove(it)
                                            beforeAdapter?.data?.remove(it)
                                            beforeAdapter?.notifyDataSetChanged()
                                        }
                                    }
                                }

                                override fun onClose() {
                                    runWithActivityCallback(requireActivity()) {
                                    }
                                }
                            })
                        }.show()
                    }

                    R.id.express_remark_copy -> {
                        runWithActivityCallback(requireActivity()) {
                            beforeAdapter?.getItem(position)?.let {
                                val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clip = ClipData.newPlainText("Label", it.order)
                                clipboard.setPrimaryClip(clip)
                                ToastUtil.show("复制成功")
                            }
                        }
                    }
                }
            }
        }

        // The add button opens the entry dialog only when runWithLoginCheck lets the block run.
        ActionCallbackHolder.bindClick(express_add_remark, object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                runWithLoginCheck(requireActivity()) {
                    ExpressRemarkAddDialog(requireActivity()).apply {
                        setOnClickListen(object : ExpressRemarkAddDialog.Callback {
                            @SuppressLint("NotifyDataSetChanged")
                            override fun onSubmit(name: String, order: String, code: String, time: String) {
                                // The login check runs again on submit, so the remark is stored
                                // only if that check passes at that moment as well.
                                runWithLoginCheck(requireActivity()) {
                                    // A fresh OrderInfo is built from the four strings the dialog
                                    // passes, with no further checks in this method.
                                    val info = OrderInfo()
                                    info.name = name
                                    info.order = order
                                    info.code = code
                                    info.time = time
                                    ExpressRemarkStore.add(info)
                                    // New remarks are shown at the top of today's list
                                    todayAdapter?.data?.add(0, info)
                                    // A full refresh is needed here too, so that the empty view is
                                    // replaced by the new card.
                                    todayAdapter?.notifyDataSetChanged()
                                }
                            }

                            // Cancelling the add dialog leaves both lists and the store unchanged.
                            override fun onClose() {
                            }
                        })
                    }.show()
                }
            }
        })
    }

    // Only the base class work runs here; the adapter fields are not cleared.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
