/*
 * Shows second-hand listings in a two-column staggered grid, built from locally stored listings
 * followed by listings fetched from the network. loadDataList fetches once and stores the result
 * in remoteItems, then refreshItems rebuilds the shown items from the repository lists and
 * remoteItems. The "secondhandApply" and "secondhandAdd" EventBus messages rerun refreshItems
 * without refetching. initData registers for those events and wires the add menu, item clicks and
 * search, while onDestroy unregisters and cancels any pending fetch.
 */
package com.brilaria.secondhand

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.common.util.DensityUtils
import app.Factory.Callback.ActionCallbackHolder
import app.Factory.Callback.StatusBarUtil
import app.Factory.Callback.ToastUtil
import app.data.local.SecondhandRepository
import clearapp.network.api.IdleItemsApiClient
import app.storage.permission.runWithActivityCallback
import app.storage.permission.runWithLoginCheck
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.dialog2.BaseFragment
import com.beian.view.SpacingItemDecoration
import com.beian.view.TitleBar
import com.torrelor.model.Listing
import com.event.model.MessageEvent
import com.hbzs.samecity.tcxzsc.secondhand.R
import com.valmero.adapter.SecondhandListAdapter
import com.belrivio.secondhand.SecondhandAddActivity
import com.belrivio.secondhand.SecondhandDetailActivity
import com.belrivio.secondhand.SecondhandSearchActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.internals.AnkoInternals
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/secondhand/fragment")
class SecondhandFragment : BaseFragment() {

    override fun useDarkStatusBarFont(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()

        // This pairs with the register call in initData, so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this)

        // The fetch runs in a scope not bound to the fragment, so this cancel is the only thing
        // that ends it early.
        dataJob?.let {
            it.cancel()
        }
    }

    //////////////////////////////////  Event ////////////////////////////////////////////////

    private var dataJob: Job? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: MessageEvent) {
        // Both messages only recombine the current local and remote lists, and any other message
        // is ignored.
        when (msg.message) {
            "secondhandApply" -> {
                refreshItems()
            }

            "secondhandAdd" -> {
                refreshItems()
            }
        }
    }

    //////////////////////////////////  Build ////////////////////////////////////////////////

    private var adapter: SecondhandListAdapter? = null
    /**
     * This is the list handed to the adapter, and click positions index into it.
     */
    private var items: ArrayList<Listing> = arrayListOf()
    /**
     * Filtering in refreshItems removes entries from this list itself, so they stay gone until the
     * next fetch replaces it.
     */
    private var remoteItems: ArrayList<Listing> = arrayListOf()

    private fun loadDataList() {
        showProgress(R.string.loading)
        dataJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                // Progress is dismissed on success, on a non-200 code and on an error alike.
                val result = IdleItemsApiClient(1).api.fetchIdleItems()
                // Progress is dismissed on success, on a non-200 code and on an error alike; a cancel
                // from onDestroy only ends the load.
                dismissProgress()
                if (result.code == 200) {
                    remoteItems = result.data
                    refreshItems()
                } else {
                    ToastUtil.show(result.message)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other failure shows the exception text as a toast.
                dismissProgress()
                ToastUtil.show(e.toString())
            }
        }
    }

    override fun initViews() {
        loadDataList()
    }

    private fun refreshItems() {
        val localList = SecondhandRepository.getSecondhandList()
        val applyList = SecondhandRepository.getSecondhandApplyList()

        // Local listings always come first, followed by whatever remains of the remote list.
        items.clear()
        items.addAll(localList.toList())

        if (applyList.isNotEmpty()) {
            val toRemove = arrayListOf<Listing>()
            // A remote listing is dropped when any apply-list entry has the same describe. For
            // example, remote [A, B, C] with one apply entry matching B's describe gives toRemove
            // [B], remoteItems [A, C], and items = local + [A, C].
            for (remoteListing in remoteItems) {
                for (apply in applyList) {
                    if (apply.describe == remoteListing.describe) {
                        toRemove.add(remoteListing)
                        break
                    }
                }
            }
            // 仅对远程仓库列表生效去重
            remoteItems.removeAll(toRemove.toSet())
        }

        items.addAll(remoteItems)

        // The adapter is null until initData creates it, so a refresh before then only updates
        // items.
        adapter?.setList(items)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_secondhand
    }

    override fun initData() {
        StatusBarUtil.fitTitleBar(requireActivity(), requireView().findViewById(R.id.secondhand_title_root))

        EventBus.getDefault().register(this)

        // The add screen opens only inside the runWithActivityCallback and runWithLoginCheck
        // wrappers.
        requireView().findViewById<TitleBar>(R.id.secondhand_title_root).setMenuListener {
            runWithActivityCallback(requireActivity()) {
                runWithLoginCheck(requireActivity()) {
                    AnkoInternals.internalStartActivity(requireActivity(), SecondhandAddActivity::class.java, arrayOf())
                }
            }
        }

        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.secondhand_recycler_main).layoutManager =
            layoutManager
        adapter = SecondhandListAdapter()
        requireView().findViewById<RecyclerView>(R.id.secondhand_recycler_main).adapter = adapter
        // The position matches items because the same list instance was passed to setList.
        adapter?.setOnItemClickListener { _, _, position ->
            AnkoInternals.internalStartActivity(requireActivity(),
                SecondhandDetailActivity::class.java,
                arrayOf("bean" to items[position]))
        }
        requireView().findViewById<RecyclerView>(R.id.secondhand_recycler_main).addItemDecoration(
            SpacingItemDecoration(
            DensityUtils.dp2px(10f)))

        ActionCallbackHolder.bindClick(requireView().findViewById(R.id.secondhand_tv_search), object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                // Search receives the full current items list, remote duplicates already filtered.
                AnkoInternals.internalStartActivity(requireActivity(),
                    SecondhandSearchActivity::class.java,
                    arrayOf("list" to items))
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
