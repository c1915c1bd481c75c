/*
 * Shows a full-screen permission notice whose wording depends on code: "0" for device, "1" for
 * storage. The show call displays the dialog only if that kind has not yet been dismissed on this
 * instance, and dismiss records the dismissal for the current code. Changing code between calls
 * lets one instance track both kinds.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView
import com.hbzs.samecity.tcxzsc.base.R

class PermissionDialog2 constructor(context: Context, code:String?) :
    Dialog(context) {
    /**
     * Set by dismiss while code is "0"; after that, show skips the device notice.
     */
    var deviceDismissed : Boolean = false
    var storageDismissed : Boolean = false
    // 0 设备权限
    // 1 存储权限
    var code : String? = "0"

    init {
        this.code = code
    }


    override fun dismiss() {
        Log.e("Permissdialog","dismiss:"+System.currentTimeMillis() +" code = " + code)
        if(code == "0"){
            deviceDismissed = true
        }else if(code == "1"){
            storageDismissed = true
        }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission)
        // Half-transparent black backdrop filling the whole window.
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }


    /**
     * Every key is swallowed; back also finishes the owning activity, if one is set.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 判断是否按下了返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 获取拥有者Activity并调用其finish方法
            ownerActivity?.finish()
        }
        return true
    }

    /**
     * A code other than "0" or "1" shows nothing.
     */
    override fun show() {
        Log.e("Permissdialog","show:"+System.currentTimeMillis() +" code = " + code)
        //弹窗有两次展示机会 保证每次只弹窗一次 .0 设备权限 1 存储权限
        if(code == "0"){
            if(!deviceDismissed){
                super.show()
                // Text is bound after super.show because the first show runs onCreate, which
                // inflates the layout these views come from.
                bindPermissionText()
            }
        }else if(code == "1"){
            if(!storageDismissed){
                super.show()
                bindPermissionText()
            }
        }


    }

    fun bindPermissionText() {
        if(code == "0"){
            findViewById<TextView>(R.id.tv_permission_name).text = "设备权限"
            findViewById<TextView>(R.id.tv_permission_content).text = "用于识别设备，进行设备安全保障等功能"
        }else if(code == "1"){
            findViewById<TextView>(R.id.tv_permission_name).text = "存储权限"
            findViewById<TextView>(R.id.tv_permission_content).text = "用于缓存图片，存储相关必要信息"
        }



    }

}
