/*
 * Singleton action that navigates to the settings main route via ARouter.
 */
package com.app.dialog

import com.alibaba.android.arouter.launcher.ARouter

object SettingsNavAction : () -> Unit {
    override fun invoke() {
        ARouter.getInstance()
            .build("/setting/MainActivity")
            .navigation()
    }
}
