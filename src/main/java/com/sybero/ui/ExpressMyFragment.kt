/*
 * Lists saved express tracking results from ExpressStore under a horizontal row of five status
 * tabs, with a swipe-to-delete list below. initViews wires up both lists and their click handlers.
 * refreshData re-reads the store on resume, when the page is unhidden, after a tab change and
 * after a delete; it then filters the rows by statusFilter and recounts every tab. A tab's
 * position doubles as the deliverystatus value it matches, with 0 meaning all entries. Tapping a
 * row opens ExpressDetailActivity with the tracking number and a needReq flag.
 */
package com.sybero.ui

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.dialog2.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selbevel.express.ExpressResult
import com.selbevel.express.SelectItem
import com.hbzs.samecity.tcxzsc.express.R
import com.beian.view.SpacingItemDecoration
import com.ui.adapter.ExpressResultAdapter
import com.telbevio.express.ExpressStateAdapter
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuItem
import android.graphics.Color
import app.common.util.DensityUtils
import app.Factory.Callback.StatusBarUtil
import app.express.api.ExpressStore
import app.storage.permission.runWithActivityCallback
import app.storage.permission.showPermissionTip
import org.jetbrains.anko.internals.AnkoInternals

@Route(path = "/express/my")
class ExpressMyFragment : BaseFragment() {

    private var resultAdapter: ExpressResultAdapter? = null
    private var tabAdapter: ExpressStateAdapter? = null
    /**
     * Holds the selected tab index, which is also the deliverystatus value to match. It is kept so
     * that onResume and onHiddenChanged reload the same filtered view.
     */
    private var statusFilter = 0

    override fun getLayoutId(): Int = R.layout.fragment_express_my

    override fun initData() {}

    override fun initViews() {
        StatusBarUtil.fitTitleBar(
            requireActivity(),
            requireView().findViewById(R.id.express_rcv_sub)
        )

        requireView().findViewById<RecyclerView>(R.id.express_rcv_sub)
            .layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        tabAdapter = ExpressStateAdapter()
        requireView().findViewById<RecyclerView>(R.id.express_rcv_sub).adapter = tabAdapter

        // Tab order matters because refreshData writes counts by index, so tabs 1 to 4 must line
        // up with deliverystatus 1 to 4. The first tab starts selected to match statusFilter 0,
        // and every count starts at 0 until the first refreshData.
        val tabList = ArrayList<SelectItem>()
        tabList.add(SelectItem("全部", 0, true))
        tabList.add(SelectItem("运输中", 0, false))
        tabList.add(SelectItem("派送中", 0, false))
        tabList.add(SelectItem("已签收", 0, false))
        tabList.add(SelectItem("派送失败", 0, false))
        tabAdapter?.setList(tabList)
        tabAdapter?.setOnItemClickListener { adapter, _, position -> onTabClick(adapter, position) }

        val swipeRecycler = requireView().findViewById<SwipeRecyclerView>(R.id.express_rcv_fastmail)
        swipeRecycler.addItemDecoration(SpacingItemDecoration(DensityUtils.dp2px(8f)))
        swipeRecycler.layoutManager = LinearLayoutManager(requireActivity())

        swipeRecycler.setSwipeMenuCreator { leftMenu, rightMenu, _ -> createSwipeMenu(leftMenu, rightMenu) }
        swipeRecycler.setOnItemMenuClickListener { bridge, position -> handleMenuClick(bridge, position) }

        resultAdapter = ExpressResultAdapter()
        swipeRecycler.adapter = resultAdapter
        resultAdapter?.setEmptyView(R.layout.layout_express_empty_view)
        // A plain row click opens the detail screen with needReq false. A child-view click goes
        // through showPermissionTip first and opens it with needReq true.
        resultAdapter?.setOnItemClickListener { adapter, view, position -> onItemClickWithoutRequest(adapter, view, position) }
        resultAdapter?.setOnItemChildClickListener { adapter, view, position -> onItemClickWithRequest(adapter, view, position) }
    }

    private fun onTabClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        requireActivity().runWithActivityCallback {
            val tabs = adapter.data as MutableList<SelectItem>
            // Tapping the tab that is already selected returns here, so there is no reload and no
            // scroll.
            if (tabs[position].isSelect) return@runWithActivityCallback
            tabs.forEach { it.isSelect = false }
            tabs[position].isSelect = true
            adapter.notifyDataSetChanged()
            statusFilter = position
            // For example, tapping the third tab (position 2) sets statusFilter to 2 and shows
            // only entries whose deliverystatus is 2. The list then jumps back to its top.
            refreshData(position)
            requireView().findViewById<SwipeRecyclerView>(R.id.express_rcv_fastmail).scrollToPosition(0)
        }
    }

    private fun onItemClickWithRequest(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        requireActivity().showPermissionTip {
            val entity = adapter.getItem(position) as ExpressResult
            openDetail(entity.number, true)
        }
    }

    private fun onItemClickWithoutRequest(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        requireActivity().runWithActivityCallback {
            val entity = adapter.getItem(position) as ExpressResult
            openDetail(entity.number, false)
        }
    }

    /**
     * Passes the tracking number and needReq to ExpressDetailActivity as extras under the keys
     * "number" and "needReq".
     */
    private fun openDetail(number: String, needReq: Boolean) = AnkoInternals.internalStartActivity(
        requireActivity(),
        ExpressDetailActivity::class.java,
        arrayOf("number" to number, "needReq" to needReq)
    )

    /**
     * Only the right menu gets an item, a bold 50dp-wide, full-height delete button; the left menu
     * stays empty.
     */
    private fun createSwipeMenu(left: SwipeMenu?, right: SwipeMenu?) {
        val delete = SwipeMenuItem(requireActivity())
        delete.setBackground(R.drawable.shape_accent_10)
        delete.setText("删除")
        delete.setTextSize(12)
        delete.setTextTypeface(Typeface.DEFAULT_BOLD)
        delete.setTextColor(Color.parseColor("#ffffff"))
        delete.setWidth(DensityUtils.dp2px(50f))
        delete.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        right!!.addMenuItem(delete)
    }

    private fun handleMenuClick(bridge: SwipeMenuBridge, position: Int) {
        // The entry is removed from the store before its row is dropped. refreshData then rebuilds
        // the rows and the tab counts from the store, so the counts reflect the deletion.
        val entity = resultAdapter?.getItem(position) as ExpressResult
        ExpressStore.remove(entity)
        resultAdapter?.removeAt(position)
        refreshData(statusFilter)
        bridge.closeMenu()
    }

    override fun onResume() {
        super.onResume()
        // Reloads from the store on every resume, so changes made on other screens, such as the
        // detail page, show up here.
        refreshData(statusFilter)
    }

    // The home's tab bar hides and shows this page without onResume, so it reloads here too.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) refreshData(statusFilter)
    }

    private fun refreshData(status: Int) {
        val all = ExpressStore.getAll()
        if (status == 0) {
            resultAdapter?.setList(all)
        } else {
            // Keeps only entries whose deliverystatus equals the tab index. For example, status 4
            // shows just the entries with deliverystatus 4.
            resultAdapter?.setList(all.filter { it.deliverystatus == status } as MutableList<ExpressResult>)
        }
        // Counts always come from the full list, not the filtered one, so each tab shows its own
        // total whichever tab is selected. For example, five entries with two at status 1 give 5
        // on the first tab and 2 on the second.
        val tabs = tabAdapter?.data as MutableList<SelectItem>
        tabs[0].count = all.size
        tabs[1].count = all.count { it.deliverystatus == 1 }
        tabs[2].count = all.count { it.deliverystatus == 2 }
        tabs[3].count = all.count { it.deliverystatus == 3 }
        tabs[4].count = all.count { it.deliverystatus == 4 }
        tabAdapter?.notifyDataSetChanged()

        // swipe menu of the first row is only enabled while the list has entries
        try {
            // Any exception thrown here is swallowed, so a failure leaves the first row's menu
            // state as it was without undoing the list and count updates above.
            val isEmpty = resultAdapter?.data?.isEmpty() == true
            if (isEmpty) requireView().findViewById<SwipeRecyclerView>(R.id.express_rcv_fastmail).setSwipeItemMenuEnabled(0, false)
            else requireView().findViewById<SwipeRecyclerView>(R.id.express_rcv_fastmail).setSwipeItemMenuEnabled(0, true)
        } catch (e: Exception) {}
    }
}
