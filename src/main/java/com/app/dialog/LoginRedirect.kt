/*
 * When clicked, routes to the login screen via ARouter only if the user is not logged in;
 * logged-in users see no effect.
 */
package com.app.dialog

import com.alibaba.android.arouter.launcher.ARouter
import app.storage.permission.isLoggedIn
import app.Factory.Callback.ActionCallbackHolder.ClickListener

class LoginRedirect : ClickListener {
    override fun onClick() {
        if (!isLoggedIn()) {
            ARouter.getInstance()
                .build("/login/main")
                .navigation()
        }
    }
}
