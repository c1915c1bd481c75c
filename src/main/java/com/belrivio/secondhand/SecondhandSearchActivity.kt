/*
 * Shows a search screen over secondhand listings whose descriptions are matched against the typed
 * text. Source items come from the "list" intent extra, or from a network fetch when that list is
 * empty. refreshList merges the repository's local list with those items into allItems. Each text
 * change then runs refreshFilter, which hands matches to the adapter. A tap opens the detail
 * screen with the tapped item from filteredItems.
 */
package com.belrivio.secondhand

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.valmero.adapter.SecondhandListAdapter
import com.app.dialog2.BaseProgressActivity
import com.hbzs.samecity.tcxzsc.secondhand.R
import com.torrelor.model.Listing
import com.beian.view.SpacingItemDecoration
import app.data.local.SecondhandRepository
import clearapp.network.api.IdleItemsApiClient
import app.Factory.Callback.ActionCallbackHolder
import app.common.util.DensityUtils
import app.Factory.Callback.StatusBarUtil
import app.Factory.Callback.ToastUtil
import app.storage.permission.attachToContainer
import java.util.ArrayList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import kotlin.collections.toList
import kotlin.collections.toSet

class SecondhandSearchActivity : BaseProgressActivity() {

    /**
     * Holds views looked up by id, so repeated findViewCached calls skip findViewById.
     */
    private val viewCache = mutableMapOf<Int, android.view.View>()

    /**
     * A null findViewById result returns null from the whole function before getOrPut stores
     * anything, so a missing id is looked up again on the next call; a view of the wrong type also
     * yields null through the safe cast.
     */
    private inline fun <reified T : android.view.View> findViewCached(id: Int): T? {
        return (viewCache.getOrPut(id) {
            findViewById<T>(id) ?: return null
        }) as? T
    }

    private var adapter: SecondhandListAdapter? = null
    /**
     * Every searchable item: local repository items first, then the incoming items that survive
     * refreshList's removals.
     */
    private var allItems: ArrayList<Listing> = ArrayList()
    private var intentItems: ArrayList<Listing> = ArrayList()
    /**
     * Mirrors what the adapter holds, because the item click reads this list by adapter position.
     */
    private var filteredItems: ArrayList<Listing> = arrayListOf()

    private var loadJob: Job? = null

    override fun onDestroy() {
        super.onDestroy()
        // The job runs in a standalone Main scope tied to nothing else, so this cancel is what
        // stops a pending fetch once the screen is gone.
        loadJob?.cancel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_secondhand_search
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitTitleBar(this, findViewCached<FrameLayout>(R.id.secondhand_ly_top_title)!!)
        StatusBarUtil.setStatusBarMode(this, true)
        findViewCached<ImageView>(R.id.secondhand_iv_back)!!.setOnClickListener { onBackClick(it) }

        attachToContainer(findViewCached<FrameLayout>(R.id.secondhand_fl_container)!!)

        intentItems = intent.getSerializableExtra("list") as ArrayList<Listing>
        // An empty extra list means fetch from the network; otherwise merge the passed items
        // straight away.
        if (intentItems.isEmpty()) fetchDataList() else refreshList()

        ActionCallbackHolder.bindClick(findViewCached<ImageView>(R.id.secondhand_iv_del)!!, object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                findViewCached<EditText>(R.id.secondhand_et_search)!!.setText("")
            }
        })

        findViewCached<EditText>(R.id.secondhand_et_search)!!.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    findViewCached<ImageView>(R.id.secondhand_iv_del)!!.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                    refreshFilter()
                }
            })

        }

        findViewCached<RecyclerView>(R.id.secondhand_rv_list)!!.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        adapter = SecondhandListAdapter()
        findViewCached<RecyclerView>(R.id.secondhand_rv_list)!!.adapter = adapter
        // position is valid here only because refreshFilter passes filteredItems itself to the
        // adapter.
        adapter?.setOnItemClickListener { _, _, position ->
            startActivity<SecondhandDetailActivity>("bean" to filteredItems[position])
        }

        findViewCached<RecyclerView>(R.id.secondhand_rv_list)!!.addItemDecoration(
            SpacingItemDecoration(DensityUtils.dp2px(10f))
        )
    }

    override fun initData() {
    }

    private fun fetchDataList() {
        showProgressDialog(R.string.loading)
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = IdleItemsApiClient(1).api.fetchIdleItems()
                // The progress dialog is dismissed before the result code is checked, so it closes
                // on every outcome; a cancel comes only from onDestroy, which ends the screen.
                dismissProgress()

                // Only code 200 counts as success; any other code shows the server's message.
                if (result.code == 200) {
                    intentItems = result.data
                    refreshList()
                } else {
                    ToastUtil.show(result.message)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                dismissProgress()
                ToastUtil.show(e.toString())
            }
        }
    }

    /**
     * The text is trimmed and matched as a case-sensitive substring: "  bike " becomes "bike" and
     * keeps "red bike" but not "Bike". Empty text shows an empty list, not every item.
     */
    private fun refreshFilter() {
        val find = findViewCached<EditText>(R.id.secondhand_et_search)!!.text.toString().trim()
        if (find.isEmpty()) {
            filteredItems = arrayListOf()
        } else {
            filteredItems = allItems.filter { it.describe.contains(find) } as ArrayList<Listing>
        }
        adapter?.setNewInstance(filteredItems)
    }

    /**
     * Rebuilds allItems but does not touch the adapter, so merged items show up only on the next
     * filter refresh.
     */
    private fun refreshList() {
        val localList = SecondhandRepository.getSecondhandList()
        val applyList: ArrayList<Listing> = SecondhandRepository.getSecondhandApplyList()

        allItems.clear()
        allItems.addAll(localList.toList())
        // Example: an applied item described "lamp" removes every incoming item described "lamp",
        // even when its other fields differ.
        if (applyList.isNotEmpty()) {
            // Drop incoming items whose description matches an applied one
            val toRemove = arrayListOf<Listing>()
            intentItems.forEach { item ->
                for (apply in applyList) {
                    if (apply.describe == item.describe) {
                        toRemove.add(item)
                        // Stops at the first match so each incoming item is added to toRemove
                        // once.
                        break
                    }
                }
            }

            intentItems.removeAll(toRemove.toSet())
        }
        // Drops incoming items equal to a local one, since all local items were already added
        // above.
        intentItems.removeAll(localList.toSet())

        allItems.addAll(intentItems)
    }

    /**
     * The back icon just closes the screen.
     */
    private fun onBackClick(view: View) {
        finish()
    }
}
