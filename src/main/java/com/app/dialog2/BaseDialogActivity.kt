/*
 * Base for dialog-styled activities: onCreate applies the theme, registers with ActivityStack,
 * inflates getLayoutId, locks portrait, makes the window background transparent and styles the
 * system bars, then initPage runs initView before loadData. onDestroy unregisters the instance.
 */
package com.app.dialog2

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.hbzs.samecity.tcxzsc.base.R
import courier.event.permission.ActivityStack

/**
 * 基类
 *
 */
abstract class BaseDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the dialog theme is already in effect when the window is
        // built.
        setTheme(R.style.activity_dialog)
        ActivityStack.getInstance().register(this)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        try {
            //设置模拟方向，不会被传感器的更改为横向
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        if (windowManager?.defaultDisplay != null) {
            window?.decorView?.setBackgroundColor(Color.parseColor("#00000000")) //用于设置非全屏弹窗
        }
        initImmersionBar()
        initPage(savedInstanceState)
    }

    open fun initImmersionBar(){
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.color_000000)
            .init()
    }

    /**
     * Overrides must still call initView and then loadData, so views exist before data is loaded
     * into them.
     */
    open fun initPage(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        loadData()
    }

    abstract fun loadData()

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().unregister(this)
    }

    override fun onBackPressed() { //屏蔽返回
    }

    abstract fun getLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
}
