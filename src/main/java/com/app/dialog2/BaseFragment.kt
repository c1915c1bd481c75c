/*
 * Gives screens a layout from getLayoutId and defers their setup until the first resume while
 * visible. On that resume, loadData sets the status bar mode, calls initData and then initViews,
 * and marks the data as loaded. onDestroyView clears that mark, so a recreated view loads again.
 * showProgress and dismissProgress share one lazily created ProgressDialogFragment, shown through
 * the activity's supportFragmentManager.
 */
package com.app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.storage.permission.FirstFlag
import courier.Factory.Callback.KeyValueStore
import app.Factory.Callback.StatusBarUtil
import java.util.LinkedHashMap

abstract class BaseFragment : Fragment() {

    lateinit var progressDialogFragment: ProgressDialogFragment
    /**
     * True once loadData has run for the current view; onDestroyView resets it.
     */
    @JvmField
    var dataLoaded = false
    open var message: String = ""
    @JvmField
    var views: MutableMap<Int, View?> = LinkedHashMap()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
        clearViews()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            StatusBarUtil.setStatusBarMode(requireActivity(), useDarkStatusBarFont())
        }
    }

    override fun onResume() {
        super.onResume()
        // A fragment resumed while hidden waits for a later visible resume, because
        // onHiddenChanged only sets the status bar.
        if (!dataLoaded && !isHidden) {
            loadData()
            dataLoaded = true
        }
        // loadData stores true under FIRST_RESUME, so on a loading resume the flag is true during
        // initData and initViews and is false by the time onResume returns.
        if (KeyValueStore.contains(FirstFlag.FIRST_RESUME)) {
            KeyValueStore.put(FirstFlag.FIRST_RESUME, false)
        }

    }

    open fun loadData() {
        KeyValueStore.put(FirstFlag.FIRST_RESUME, true)
        StatusBarUtil.setStatusBarMode(requireActivity(), useDarkStatusBarFont())
        initData()
        initViews()
    }

    abstract fun initData()
    abstract fun initViews()

    fun dismissProgress() {
        // Checks initialization first, since reading an unset lateinit would throw.
        if (::progressDialogFragment.isInitialized && progressDialogFragment.isVisible) {
            progressDialogFragment.dismissAllowingStateLoss()
        }
    }

    fun showProgress(@StringRes message: Int) {
        if (!::progressDialogFragment.isInitialized) {
            progressDialogFragment = ProgressDialogFragment.newInstance()
        }

        // An already added dialog is not shown twice, and nothing is shown when the fragment has
        // no activity.
        if (!progressDialogFragment.isAdded) {
            val fm = activity?.supportFragmentManager
            fm?.let { progressDialogFragment.showProgress(it, message, false) }
        }
    }

    open fun useDarkStatusBarFont(): Boolean {
        return true
    }

    abstract fun getLayoutId(): Int
    open fun clearViews() {
        views.clear()
    }
}
