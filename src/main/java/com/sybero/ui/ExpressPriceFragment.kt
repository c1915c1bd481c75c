/*
 * Lets the user estimate an express delivery fee by collecting a sender address, a recipient
 * address, a courier and a weight into one ShippingOrder, then showing the formatted fee. Tapping
 * an address row starts ExpressAddressActivity for a result, and onActivityResult copies the
 * returned province into the order and the returned address text into the matching label. The
 * courier comes from ExpressSelectDialog, and the weight is read from its input only when the
 * submit button is pressed. The submit handler checks each field in turn and, inside
 * runWithLoginCheck, reveals the result panel with the fee for the current order.
 */
package com.sybero.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hbzs.samecity.tcxzsc.express.R
import com.app.dialog2.BaseFragment
import com.sybero.dialog.ExpressSelectDialog
import com.widget.button.SubmitButton
import app.courier.fee.OrderFeeFormatter
import app.courier.fee.ShippingOrder
import app.Factory.Callback.ActionCallbackHolder
import app.Factory.Callback.ToastUtil
import courier.Factory.Callback.WeightParser
import courier.storage.permission.hideKeyboard
import app.storage.permission.runWithActivityCallback
import app.storage.permission.runWithLoginCheck

@Route(path = "/express/price")
class ExpressPriceFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_express_price
    }

    override fun initViews() {
    }

    /**
     * Single order shared by every handler in this fragment. Its fields keep their values across
     * repeated submissions, so a later estimate reuses earlier choices unless they are replaced.
     */
    private val priceRequest = ShippingOrder()

    override fun initData() {
        // Views are looked up through requireView, so these bindings assume initData runs after
        // the layout has been inflated.
        ActionCallbackHolder.bindClick(requireView().findViewById<RelativeLayout>(R.id.express_address_ji),
            object : ActionCallbackHolder.ClickListener {
                override fun onClick() {
                    requireActivity().runWithActivityCallback {
                        val intent = Intent(requireActivity(), ExpressAddressActivity::class.java)
                        // Extra "type" 0 marks the sender side, and request code 101 routes the
                        // answer to the sender branch of onActivityResult.
                        intent.putExtra("type", 0)
                        startActivityForResult(intent, 101)
                    }
                }
            })

        ActionCallbackHolder.bindClick(requireView().findViewById<RelativeLayout>(R.id.express_address_shou),
            object : ActionCallbackHolder.ClickListener {
                override fun onClick() {
                    requireActivity().runWithActivityCallback {
                        val intent = Intent(requireActivity(), ExpressAddressActivity::class.java)
                        // Opens the same screen with type 1 and request code 102 for the recipient
                        // side.
                        intent.putExtra("type", 1)
                        startActivityForResult(intent, 102)
                    }
                }
            })

        ActionCallbackHolder.bindClick(requireView().findViewById<TextView>(R.id.express_choose),
            object : ActionCallbackHolder.ClickListener {
                override fun onClick() {
                    requireActivity().runWithActivityCallback {
                        // The dialog receives the courier currently stored in the order, which is
                        // empty until a first selection is made.
                        val dialog = ExpressSelectDialog(priceRequest.courierName)
                        dialog.listener = object : ExpressSelectDialog.OnSelectListener {
                            override fun onSelected(name: String) {
                                // Stores the choice in the order and mirrors it on the same label
                                // that opens the dialog.
                                priceRequest.courierName = name
                                val tv = requireView().findViewById<TextView>(R.id.express_choose)
                                tv.text = name
                            }
                        }
                        dialog.showNow(requireActivity().supportFragmentManager, "LBTUPBP")
                    }
        }
    })

        ActionCallbackHolder.bindClick(requireView().findViewById<SubmitButton>(R.id.express_btn),
            object : ActionCallbackHolder.ClickListener {
                override fun onClick() {
                    // Checks run in the order sender, recipient, courier, weight. Only the first
                    // missing field is reported, and the handler returns before it touches the
                    // order's weight.
                    if (TextUtils.isEmpty(priceRequest.fromProvince)) {
                        ToastUtil.show("请选择寄件地址")
                        return
                    }
                    if (TextUtils.isEmpty(priceRequest.toProvince)) {
                        ToastUtil.show("请选择收件地址")
                        return
                    }
                    if (TextUtils.isEmpty(priceRequest.courierName)) {
                        ToastUtil.show("请选择物流")
                        return
                    }
                    if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.express_weight).text.toString().trim())) {
                        ToastUtil.show("请输入重量")
                        return
                    }
                    // The weight is parsed from the trimmed text only after the empty check above,
                    // so the parser never receives a blank string from this path.
                    priceRequest.weight =WeightParser.parse(requireView().findViewById<EditText>(R.id.express_weight).text.toString().trim())

                    requireView().findViewById<SubmitButton>(R.id.express_btn).hideKeyboard()
                    // The result panel and fee are updated only inside this callback, so nothing
                    // appears if the block is not run.
                    runWithLoginCheck(requireActivity()) {
                        requireView().findViewById<LinearLayout>(R.id.express_result)
                            .visibility = View.VISIBLE

                        // The fee text is built from the whole order, so it reflects the latest
                        // addresses, courier and weight.
                        requireView().findViewById<TextView>(R.id.express_price).text  =  OrderFeeFormatter.formatFee(priceRequest)


                    }
        }
    })
    }

    // Request 101 returns the sender address, 102 the recipient address
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result with any code other than RESULT_OK, such as a cancelled picker, leaves both the
        // order and the labels unchanged.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            priceRequest.fromProvince = data?.getStringExtra("province").toString().trim()

            requireView().findViewById<TextView>(R.id.express_address_txt_ji).setText(
                data?.getStringExtra(
                    "address"
                ).toString().trim()
            )
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            priceRequest.toProvince = data?.getStringExtra("province").toString().trim()
            requireView().findViewById<TextView>(R.id.express_address_txt_shou).setText(
                data?.getStringExtra(
                    "address"
                ).toString().trim()
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
