/*
 * Base for activities that can show a blocking progress dialog. onCreate registers with
 * ActivityStack, picks a theme and an orientation lock from the orientation at creation, styles
 * the system bars and calls initPage. initPage stores true under FirstFlag.KEY unless the activity
 * is a CachedViewHost, then runs initView and initData, and onPause stores the same flag.
 * showProgressDialog and dismissProgress share one lazily created ProgressDialogFragment.
 */
package com.app.dialog2

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.screen.host.CachedViewHost
import com.gyf.immersionbar.ImmersionBar
import com.hbzs.samecity.tcxzsc.base.R
import app.storage.permission.FirstFlag
import courier.Factory.Callback.KeyValueStore
import courier.event.permission.ActivityStack

/**
 * 带有遮罩层的基类
 *
 */
abstract class BaseProgressActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()
    lateinit var progressDialogFragment: ProgressDialogFragment

    open fun isPortrait(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Registers with ActivityStack before anything else; onDestroy unregisters, so each instance stays
     * registered for its whole lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityStack.getInstance().register(this)
        // Only portrait applies TempAppTheme; in landscape the activity keeps its existing theme.
        // This must run before super.onCreate to take effect.
        if (isPortrait(this)) {
            setTheme(R.style.TempAppTheme)
        }
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        try {
            // Locks to whatever orientation is current at creation, e.g. an activity opened in
            // landscape stays landscape even if the device is rotated.
            if (isPortrait(this)) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        } catch (e: Exception) {
        }
        initImmersionBar()

        initPage(savedInstanceState)
    }


    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        if (this !is CachedViewHost) {
            KeyValueStore.put(FirstFlag.KEY, true)
        }
    }

    open fun initPage(savedInstanceState: Bundle?) {
        if (this !is CachedViewHost) {
            KeyValueStore.put(FirstFlag.KEY, true)
        }
        initView(savedInstanceState)
        initData()
    }

    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.white)
            .init()
    }

    fun showProgressDialog(@StringRes resId: Int) {
        if (!this::progressDialogFragment.isInitialized) {
            progressDialogFragment = ProgressDialogFragment.newInstance()
        }
        // Does nothing while the fragment is already added, so repeated calls show a single
        // dialog.
        if (!progressDialogFragment.isAdded) {
            progressDialogFragment.showProgress(supportFragmentManager, resId,false)
        }
    }
    fun dismissProgress() {
        if (this::progressDialogFragment.isInitialized) {
            // Only a visible dialog is dismissed; dismissAllowingStateLoss avoids an exception if
            // the activity state has already been saved.
            if (progressDialogFragment.isVisible) {
                progressDialogFragment.dismissAllowingStateLoss()
            }
        }
    }

}
