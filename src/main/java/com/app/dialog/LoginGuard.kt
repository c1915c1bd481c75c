/*
 * Click handler that navigates to the login route through ARouter when no user is logged in, and
 * does nothing otherwise.
 */
package com.app.dialog

import com.alibaba.android.arouter.launcher.ARouter
import app.storage.permission.isLoggedIn
import app.Factory.Callback.ActionCallbackHolder.ClickListener

class LoginGuard : ClickListener {
    override fun onClick() {
        if (!isLoggedIn()) {
            ARouter.getInstance()
                .build("/login/main")
                .navigation()
        }
    }
}
