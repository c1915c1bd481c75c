/*
 * Shows one Listing passed in the intent under "bean": seller nickname, place, description, price
 * and a swipeable photo pager with a page counter. initView checks SecondhandRepository to pick
 * one action. If containsSecondhand matches, a remove icon deletes the listing after confirmation.
 * If containsSecondhandApply matches, the main button copies wechatNumber. Otherwise the button
 * opens SecondhandApplyActivity with request code 1000, and onActivityResult closes this screen
 * when that returns RESULT_OK.
 */
package com.belrivio.secondhand

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.data.local.SecondhandRepository
import app.Factory.Callback.StatusBarUtil
import app.storage.permission.runWithActivityCallback
import secondhand.ui.dialog.DelDialog
import com.app.dialog2.BaseProgressActivity
import com.valmero.adapter.SecondhandPhotoListAdapter
import com.hbzs.samecity.tcxzsc.secondhand.R
import com.torrelor.model.Listing
import com.widget.button.SubmitButton
import com.event.model.MessageEvent
import app.Factory.Callback.ActionCallbackHolder
import app.Factory.Callback.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult

// activity_secondhand_detail.xml
class SecondhandDetailActivity : BaseProgressActivity() {
    /**
     * Set at the start of initView; if the extra is missing, the activity finishes and returns
     * before any listener or view code can read it.
     */
    lateinit var bean: Listing

    @SuppressLint("SetTextI18n")
    override fun initView(bundle: Bundle?) {
        val fyDetail = findViewById<FrameLayout>(R.id.secondhand_fy_detail)
        StatusBarUtil.fitTitleBar(this, fyDetail)
        val lyTopTitle = findViewById<RelativeLayout>(R.id.secondhand_ly_top_title)
        StatusBarUtil.fitTitleBar(this, lyTopTitle)
        StatusBarUtil.setStatusBarMode(this, false)

        // The back icon closes the screen without setting a result.
        findViewById<ImageView>(R.id.secondhand_iv_back).setOnClickListener { finish() }

        // A missing or null extra shows a toast and finishes. The return leaves initView early, so
        // none of the views below are filled.
        bean = intent.getSerializableExtra("bean") as Listing?
            ?: run {
                ToastUtil.showToast("数据有误，请重试")
                finish()
                return
            }

        // containsSecondhand is checked first, so a listing that also passes
        // containsSecondhandApply takes this branch. Here the main button only gets new text and
        // has no click handler.
        if (SecondhandRepository.containsSecondhand(bean)) {
            findViewById<SubmitButton>(R.id.secondhand_tv_apply).text = "暂时没有人下单"
            findViewById<ImageView>(R.id.secondhand_iv_remove).visibility = View.VISIBLE
            ActionCallbackHolder.bindClick(findViewById(R.id.secondhand_iv_remove), object : ActionCallbackHolder.ClickListener {
                override fun onClick() {
                    runWithActivityCallback(this@SecondhandDetailActivity) {
                        val mDialog = DelDialog(this@SecondhandDetailActivity)
                        mDialog.setDelListener(object : DelDialog.DelListener {
                            override fun onConfirm() {
                                SecondhandRepository.removeSecondhand(bean)
                                // Posts code 0 with the tag "secondhandApply" before finishing, so
                                // EventBus subscribers can react to the removal.
                                EventBus.getDefault().post(MessageEvent(0, "secondhandApply"))
                                finish()
                            }
                            // Closing the dialog leaves the listing and the screen untouched.
                            override fun onClose() {

                            }
                        })
                        mDialog.show()
                    }
                }
            })
        } else {
            if (SecondhandRepository.containsSecondhandApply(bean)) {
                findViewById<SubmitButton>(R.id.secondhand_tv_apply).text = "复制卖家微信号"
                ActionCallbackHolder.bindClick(findViewById(R.id.secondhand_tv_apply), object : ActionCallbackHolder.ClickListener {
                    override fun onClick() {
                        runWithActivityCallback(this@SecondhandDetailActivity) {
                            val clipboardManager = this@SecondhandDetailActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            // Copies bean.wechatNumber as plain text under the clip label "Label".
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", bean.wechatNumber))
                            ToastUtil.showToast("复制成功")
                        }
                    }
                })
            } else {
                ActionCallbackHolder.bindClick(findViewById(R.id.secondhand_tv_apply), object : ActionCallbackHolder.ClickListener {
                    override fun onClick() {
                        runWithActivityCallback(this@SecondhandDetailActivity) {
                            // Request code 1000 must match the check in onActivityResult, and the
                            // same listing is passed on under "bean".
                            startActivityForResult<SecondhandApplyActivity>(1000,"bean" to bean)
                        }
                    }
                })
            }
        }

        findViewById<TextView>(R.id.secondhand_tv_user).text = bean.nickname
        findViewById<TextView>(R.id.secondhand_tv_address).text = bean.belongPlace
        findViewById<TextView>(R.id.secondhand_tv_name).text = bean.describe
        findViewById<TextView>(R.id.secondhand_tv_price).text = "￥" + bean.price

        // 放置图片列表的viewPager
        val adapter = SecondhandPhotoListAdapter(this, bean.pictureList)
        findViewById<ViewPager2>(R.id.secondhand_vp_photo).adapter = adapter
        // 添加 ViewPager 滚动事件监听器
        findViewById<ViewPager2>(R.id.secondhand_vp_photo).registerOnPageChangeCallback(object:
            ViewPager2.OnPageChangeCallback() {
            // position is zero-based, so the second of 5 photos shows "2/5".
            override fun onPageSelected(position: Int) {
                findViewById<SubmitButton>(R.id.secondhand_tv_photo).text = "${position + 1}/${bean.pictureList.size}"
            }
        })

        // The counter is set to "1/n" for the first page here. With an empty pictureList it keeps
        // whatever text the layout gives it.
        if (bean.pictureList.size > 0) {
            findViewById<SubmitButton>(R.id.secondhand_tv_photo).text = "1/${bean.pictureList.size}"
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful apply closes the detail screen; a cancelled apply leaves it open.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // 关闭界面
            finish()
        }
    }

    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {
    }

    /**
     * This layout holds every view id that initView looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_secondhand_detail
    }
}
