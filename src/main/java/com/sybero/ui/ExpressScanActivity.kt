/*
 * Scans a QR code with the camera, or decodes one from a picture returned by a separate picker
 * screen, and hands the text back to the caller. The ZXingView is looked up by id each time it is
 * used, and it reports decoded results to this activity as its delegate. The camera starts and
 * spotting begins in onStart, the camera stops in onStop, and the view is released in onDestroy. A
 * successful decode sets the result and finishes the activity, which is the only place a result is
 * set.
 */
package com.sybero.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.storage.permission.*
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.app.dialog2.BaseProgressActivity
import com.hbzs.samecity.tcxzsc.express.R
import app.Factory.Callback.ActionCallbackHolder
import app.Factory.Callback.StatusBarUtil

class ExpressScanActivity : BaseProgressActivity(), QRCodeView.Delegate {

    private var scanResult: String = ""
    /**
     * The view is only told to open or close the torch, so the state is kept here; it starts
     * false, so the first tap opens it.
     */
    private var flashOn = false

    override fun getLayoutId(): Int = R.layout.activity_express_qr_code_scan

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitTitleBar(this, findViewById<RelativeLayout>(R.id.express_rl_top))
        StatusBarUtil.setStatusBarMode(this, false)

        findViewById<ZXingView>(R.id.express_zxingview).setDelegate(this)
        findViewById<ImageView>(R.id.express_iv_back).setOnClickListener { onBackClick(it) }
        findViewById<ImageView>(R.id.express_iv_flash_light).setOnClickListener { onFlashClick(it) }
        // Ask for storage access, then let the user pick a picture from the album
        ActionCallbackHolder.bindClick(findViewById<ImageView>(R.id.express_iv_album), object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                // The picker is started only from the callback given to checkPermissions, with
                // request code 9000, which onActivityResult matches.
                checkPermissions(this@ExpressScanActivity, getStoragePermissions(), PermissionTips.storageTip(), 0, callback = {
                    runWithActivityCallback(this@ExpressScanActivity) {
                        startActivityForResult(Intent(this@ExpressScanActivity, ChoosePictureActivity::class.java), 9000)
                    }
                })
            }
        })
    }

    override fun initData() {
        // no-op
    }

    override fun onStart() {
        super.onStart()
        // Spotting restarts together with the camera, so scanning resumes each time the activity
        // becomes visible again after onStop stopped it.
        findViewById<ZXingView>(R.id.express_zxingview).startCamera()
        findViewById<ZXingView>(R.id.express_zxingview).startSpotAndShowRect()
    }

    override fun onStop() {
        super.onStop()
        findViewById<ZXingView>(R.id.express_zxingview).stopCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<ZXingView>(R.id.express_zxingview).onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        vibrateDevice()
        // A null result is treated like an empty one, so the extra is always a non-null String.
        scanResult = if (result.isNullOrEmpty()) {
            ""
        } else {
            result
        }
        val intent = Intent()
        // The caller reads the decoded text under the "scanResult" key.
        intent.putExtra("scanResult", scanResult)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        // no-op
    }

    override fun onScanQRCodeOpenCameraError() {
        // no-op
    }

    fun vibrateDevice() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200L)
    }

    fun onBackClick(view: View?) {
        finish()
    }

    fun onFlashClick(view: View?) {
        runWithActivityCallback(this) {
            if (flashOn) {
                findViewById<ZXingView>(R.id.express_zxingview).closeFlashlight()
            } else {
                findViewById<ZXingView>(R.id.express_zxingview).openFlashlight()
            }
            // The flag flips only after the open or close call has been made.
            flashOn = !flashOn
        }
    }

    // Decode the QR code from the picture chosen in the album
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A cancelled pick, missing data or another request code leaves the scanner running
        // without decoding anything.
        if (requestCode == 9000 && resultCode == Activity.RESULT_OK && intent != null) {
            val picturePath = intent.getStringExtra("imageUri").toString()
            findViewById<ZXingView>(R.id.express_zxingview).decodeQRCode(picturePath)
        }
    }
}
