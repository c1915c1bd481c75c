/*
 * Hosts SettingFragment as the whole content view, reachable through ARouter at
 * /setting/MainActivity.
 */
package com.app.dialog

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/setting/MainActivity")
class SettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(android.R.id.content, SettingFragment()).commit()
    }
}
