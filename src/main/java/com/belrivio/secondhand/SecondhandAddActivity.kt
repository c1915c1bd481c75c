/*
 * Collects a second-hand listing's description, photos, price, address and WeChat ID on one
 * screen, then saves it as a new listing. Each field label opens a dialog, and the dialog's result
 * is written back into that label's text. Photos go straight into the shared Listing object that
 * the grid adapter draws. The submit button checks the inputs in a fixed order; once all are
 * present, submitProduct copies the label texts into that Listing, saves it through
 * SecondhandRepository, stores its id in KeyValueStore and announces it on EventBus. One second
 * later a release dialog appears, and its confirm button closes the screen.
 */
package com.belrivio.secondhand

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.dialog2.BaseProgressActivity
import com.valmero.adapter.SecondhandPhotoAdapter
import com.hbzs.samecity.tcxzsc.secondhand.R
import com.torrelor.model.Listing
import com.widget.button.SubmitButton
import com.velledor.secondhandinput.AddressPickerDialog
import com.velledor.secondhandinput.InputDialog
import com.event.model.MessageEvent
import app.data.local.SecondhandRepository
import courier.storage.permission.DialogAction
import courier.storage.permission.checkAndExecute
import app.storage.permission.getStoragePermissions
import app.storage.permission.runWithActivityCallback
import app.Factory.Callback.ActionCallbackHolder
import courier.Factory.Callback.KeyValueStore
import app.Factory.Callback.StatusBarUtil
import courier.Factory.Callback.PriceUtil
import app.Factory.Callback.ToastUtil
import secondhand.ui.dialog.ReleaseDialog
import org.greenrobot.eventbus.EventBus

/**
 * The ARouter path under which other modules can open this screen.
 */
@Route(path = "/secondhand/add")
class SecondhandAddActivity : BaseProgressActivity() {

    /**
     * Id to give the new listing, set in initData and both saved and assigned in submitProduct.
     */
    private var secondhandId = 0

    /**
     * The single Listing that the adapter, ReleaseDialog and submitProduct all share. Its
     * pictureList is changed in place, so each of them sees the same photos.
     */
    private val product = Listing()

    private lateinit var adapter: SecondhandPhotoAdapter


    override fun getLayoutId(): Int {
        return R.layout.activity_secondhand_add
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitTitleBar(this, findViewById<RelativeLayout>(R.id.secondhand_rl_add_top))
        StatusBarUtil.setStatusBarMode(this, true)

        ActionCallbackHolder
            .bindClick(findViewById<ImageView>(R.id.secondhand_iv_back), object : ActionCallbackHolder.ClickListener {
                override fun onClick() {
                    finish()
                }
            })
        ActionCallbackHolder
            .bindClick(findViewById<SubmitButton>(R.id.secondhand_tv_menu), object : ActionCallbackHolder.ClickListener {
                override fun onClick() {
                    // The checks run in the order description, photos, price, address, WeChat. The
                    // first empty one shows a toast and stops the submit, so at most one toast
                    // appears per tap.
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.secondhand_et_add_content).text.trim().toString())) {
                        ToastUtil.showToast("请输入宝贝描述")
                        return
                    }
                    // The photo check reads the Listing itself rather than a view, because
                    // pictures are added only through onActivityResult.
                    if (product.pictureList.isEmpty()) {
                        ToastUtil.showToast("请上传商品图")
                        return
                    }
                    if (TextUtils.isEmpty(findViewById<TextView>(R.id.secondhand_tv_price).text.toString())) {
                        ToastUtil.showToast("请输入出售价格")
                        return
                    }
                    if (TextUtils.isEmpty(findViewById<TextView>(R.id.secondhand_tv_address).text.toString())) {
                        ToastUtil.showToast("请填写地址")
                        return
                    }
                    if (TextUtils.isEmpty(findViewById<TextView>(R.id.secondhand_tv_wechat).text.toString())) {
                        ToastUtil.showToast("请输入微信号")
                        return
                    }
                    runWithActivityCallback {
                        submitProduct()
                    }
                }
            })
        findViewById<TextView>(R.id.secondhand_tv_price).let { target ->
            ActionCallbackHolder
                .bindClick(target, object : ActionCallbackHolder.ClickListener {
                    override fun onClick() {
                        val inputDialog = InputDialog("出售价格", "￥", "请输入出售价格")
                        inputDialog.setOnConfirmListener(object : InputDialog.OnConfirmListener {
                            override fun onConfirm(input: String) {
                                // A price is accepted only if it parses above zero. For example,
                                // "12.5" sets the label to "￥ 12.5", while "0" shows a toast and
                                // leaves the label unchanged.
                                val parsedPrice = PriceUtil.parsePrice(input)
                                if (parsedPrice<=0){
                                    ToastUtil.showToast("内容不合规，请重新输入")
                                }else{
                                    findViewById<TextView>(R.id.secondhand_tv_price).text = "￥ $input"
                                }
                            }
                        })
                        inputDialog.showNow(supportFragmentManager, "LBTUOZZ")
                    }
                })
        }
        findViewById<TextView>(R.id.secondhand_tv_address).let { target ->
            ActionCallbackHolder
                .bindClick(target, object : ActionCallbackHolder.ClickListener {
                    override fun onClick() {
                        val addressPickerDialog = AddressPickerDialog()
                        addressPickerDialog.listener = (object : AddressPickerDialog.OnAddressSelectedListener {
                            override fun onAddressSelected(province: String, city: String, area: String) {
                                // The three picked parts are joined with spaces, for example "A B
                                // C". submitProduct stores this whole string as belongPlace.
                                findViewById<TextView>(R.id.secondhand_tv_address).text = "$province $city $area"
                            }
                        })
                        addressPickerDialog.showNow(supportFragmentManager, "LBTUOZW")
                    }
                })
        }
        findViewById<TextView>(R.id.secondhand_tv_wechat).let { target ->
            ActionCallbackHolder
                .bindClick(target, object : ActionCallbackHolder.ClickListener {
                    override fun onClick() {
                        val inputDialog = InputDialog("我的微信号", "", "请输入微信号")
                        inputDialog.setOnConfirmListener(object : InputDialog.OnConfirmListener {
                            override fun onConfirm(input: String) {
                                // The WeChat input is stored as typed, with no check beyond the
                                // later empty test on submit.
                                findViewById<TextView>(R.id.secondhand_tv_wechat).text = input
                            }
                        })
                        inputDialog.showNow(supportFragmentManager, "LBTUOZZ")
                    }
                })
        }




        // The adapter gets the same product instance, so it draws product.pictureList directly.
        adapter = SecondhandPhotoAdapter(this, product)
        adapter.listener = (object : SecondhandPhotoAdapter.PhotoActionListener {
            override fun onAddClick() {
                // Opens the image picker through checkAndExecute with the storage permission list.
                // Request code 1000 must match the check in onActivityResult.
                checkAndExecute(getStoragePermissions(), DialogAction.CHECK_DELAY_MS) {
                    startActivityForResult(Intent(this@SecondhandAddActivity, ImagePickerActivity::class.java), 1000)
                }
            }

            override fun onDeleteClick(position: Int) {
                // The picture is removed from the shared list by adapter position, so positions
                // must line up with pictureList indexes.
                product.pictureList.removeAt(position)
                adapter.notifyDataSetChanged()
            }
        })

        // Photos are laid out three per row.
        findViewById<RecyclerView>(R.id.secondhand_rv_main).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.secondhand_rv_main).adapter = adapter
    }

    override fun initData() {
        // Continue numbering from the last stored id once listings exist
        secondhandId = if (SecondhandRepository.getSecondhandList().size != 0) {
            // With listings present and a stored id of 4, the new id is 5. With no listings,
            // numbering restarts at 1 whatever is stored.
            KeyValueStore.getInt("secondhand_id") + 1
        } else {
            1
        }

    }

    private fun submitProduct() {
        // The id is written before the save, so the next initData continues from it.
        KeyValueStore.put("secondhand_id", secondhandId)
        product.id = secondhandId
        product.describe = findViewById<EditText>(R.id.secondhand_et_add_content).text.trim().toString()
        // The "￥" prefix added by the price dialog is removed before parsing. For example, "￥
        // 12.5" becomes " 12.5".
        product.price = PriceUtil.parsePrice(findViewById<TextView>(R.id.secondhand_tv_price).text.toString().replace("￥", ""))
        product.wechatNumber = findViewById<TextView>(R.id.secondhand_tv_wechat).text.toString()
        product.belongPlace = findViewById<TextView>(R.id.secondhand_tv_address).text.toString()
        // Falls back to a default nickname when no login name is stored.
        product.nickname = KeyValueStore.getString("login_name", "自己")
        SecondhandRepository.addSecondhand(product)
        // Posts event code 1 with the tag "secondhandAdd" on the default bus, so any subscribers
        // can react to the new listing.
        EventBus.getDefault().post(MessageEvent(1, "secondhandAdd"))
        ToastUtil.showToast("宝贝发布中")
        // Uses the RecyclerView only as a handler for posting. The release dialog appears 1000 ms
        // after the toast.
        findViewById<RecyclerView>(R.id.secondhand_rv_main).postDelayed({
            showPublishDialog(this)
        }, 1000)
    }

    /**
     * Builds a ReleaseDialog around the saved product. Confirming it finishes the activity through
     * runWithActivityCallback.
     */
    private fun showPublishDialog(activity: SecondhandAddActivity) {
        val dialog = ReleaseDialog(activity, product)
        dialog.setReleaseListener(object : ReleaseDialog.ReleaseListener {
            override fun onConfirm() {
                activity.runWithActivityCallback {
                    activity.finish()
                }
            }
        })
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 1000 that carries data adds a photo. Cancelled or
        // empty returns leave the list unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            // The picker returns the image as a string extra named "imageUri". It is appended to
            // the shared list, and the grid is refreshed.
            product.pictureList.add(data.getStringExtra("imageUri").toString())
            adapter.notifyDataSetChanged()
        }
    }
}
