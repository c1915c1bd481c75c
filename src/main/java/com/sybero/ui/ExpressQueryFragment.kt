/*
 * Shows the saved history of parcel-number lookups from ExpressStore and lets the user start a new
 * lookup by typing a number or scanning one. A scan is launched as an activity for result with
 * request code 1001, and a picked image returned under request code 1002 is decoded with
 * QRCodeDecoder; both feed a confirm dialog. Every lookup ends in openDetail, which starts
 * ExpressDetailActivity. Typed or confirmed numbers pass needReq as true, while history taps keep
 * the default false. The list is reloaded from ExpressStore in onResume, when the fragment is
 * shown again and after an entry is deleted.
 */
package com.sybero.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Vibrator
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.dialog2.BaseFragment
import com.selbevel.express.ExpressResult
import com.hbzs.samecity.tcxzsc.express.R
import com.telbevio.express.ExpressAdapter
import app.express.api.ExpressStore
import app.storage.permission.PermissionTips
import app.storage.permission.checkPermissions
import app.storage.permission.getCameraPermissions
import app.storage.permission.runWithActivityCallback
import app.storage.permission.showConfirmPrompt
import app.storage.permission.showPermissionTip
import app.ui.dialog2.ExpressScanFailDialog
import app.ui.dialog2.ExpressScanSuccessDialog
import app.Factory.Callback.ActionCallbackHolder
import app.Factory.Callback.ToastUtil
import app.Factory.Callback.StatusBarUtil
import kotlinx.coroutines.Job

@Route(path = "/express/fragment")
class ExpressQueryFragment : BaseFragment() {
    /**
     * Created in initData and null before it runs, which is why most calls go through safe access.
     */
    private var adapter: ExpressAdapter? = null
    private var job: Job? = null
    override fun getLayoutId(): Int = R.layout.fragment_express_query

    override fun initViews() {

    }

    /**
     * Marks the lookup with needReq set to true, unlike history taps, which open the detail screen
     * with the default false.
     */
    private fun queryByNumber(number: String) {
        openDetail(number, true)
    }

    override fun initData() {
        StatusBarUtil.fitTitleBar(requireActivity(), requireView().findViewById<FrameLayout>(
            R.id.express_ll_top))
        requireView().findViewById<RecyclerView>(R.id.express_rcv_fastmail).layoutManager =
            LinearLayoutManager(requireActivity())
        adapter = ExpressAdapter()
        requireView().findViewById<RecyclerView>(R.id.express_rcv_fastmail).adapter = adapter
        adapter?.setEmptyView(R.layout.express_empty_view)
        // A tap on a row opens the stored entry's number directly, with no confirm step and
        // needReq left false.
        adapter?.setOnItemClickListener { itemAdapter, view, position ->
            runWithActivityCallback(requireActivity()) {
                val result = itemAdapter.getItem(position) as ExpressResult
                openDetail(result.number)
            }
        }
        // The child click (the per-row delete control) removes the entry from ExpressStore, leaves
        // delete mode and reloads the list, so the delete icon is hidden again once the last entry
        // is gone.
        adapter?.setOnItemChildClickListener { itemAdapter, view, position ->
            showPermissionTip(requireActivity()) {
                val result = itemAdapter.getItem(position) as ExpressResult

                ExpressStore.remove(result)

                adapter?.showDelete = false
                adapter?.notifyDataSetChanged()
                updateHistory()

            }
        }

        ActionCallbackHolder.bindClick(
            requireView().findViewById<TextView>(
                R.id.express_tv_query
            ), object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                showPermissionTip(requireActivity()) {
                    // Only a truly empty field shows the toast; the text is not trimmed, so input
                    // made only of spaces is still queried.
                    if (requireView().findViewById<EditText>(R.id.express_edt_fastmail_number).text.toString().isEmpty()) {
                        ToastUtil.show("\u8bf7\u8f93\u5165\u5feb\u9012\u5355\u53f7")
                    } else {
                        queryByNumber(requireView().findViewById<EditText>(R.id.express_edt_fastmail_number).text.toString())
                    }
                }
            }
        }
        )

        ActionCallbackHolder.bindClick(
            requireView().findViewById<ImageView>(R.id.express_iv_scan), object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                checkPermissions(
                    requireActivity(), getCameraPermissions(), PermissionTips.cameraTip()) {
                    runWithActivityCallback(requireActivity()) {
                        // The request code 1001 is what routes the scanner's reply to the first
                        // branch of onActivityResult.
                        startActivityForResult(Intent(requireActivity(), ExpressScanActivity::class.java),
                            1001)
                    }
                }
            }
        }
        )

        ActionCallbackHolder.bindClick(
            requireView().findViewById<ImageView>(R.id.express_iv_del), object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                // Flips delete mode for the whole list; notifyDataSetChanged rebinds every row so
                // each one shows or hides its delete control. The non-null assertion relies on
                // initData having created the adapter.
                adapter?.showDelete = !adapter!!.showDelete
                adapter?.notifyDataSetChanged()
            }
        }
        )
        requireView().findViewById<TextView>(R.id.express_tv_open_query).setOnClickListener { startActivity(Intent(requireActivity(), ExpressQueryActivity::class.java)) }
    }

    private fun showScanSuccessDialog(currNumber: String) {
        // The number given to onConfirm, not currNumber, is what gets queried after the confirm
        // prompt.
        ExpressScanSuccessDialog(
            requireActivity(), currNumber).apply {
            setConfirmListener(object :
                ExpressScanSuccessDialog.OnConfirmListener {
                override fun onConfirm(number: String) {
                    showConfirmPrompt(requireActivity()) {
                        queryByNumber(number)
                    }
                }
            })
        }.show()
    }

    private fun showScanFailDialog() {
        ExpressScanFailDialog(requireActivity()).show()

    }

    private fun openDetail(number: String, needReq: Boolean = false) {
        // Passes the extras under the keys "number" and "needReq" as name-value pairs.
        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(
            requireActivity(), ExpressDetailActivity::class.java, arrayOf(
            "number" to number, "needReq" to needReq))

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result that is not RESULT_OK, or that comes with null data, is ignored in both
        // branches without any message.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val currNumber = data.getStringExtra("scanResult").toString()
                // A non-empty scanned number goes to the confirm dialog, and an empty one shows
                // the failure dialog instead.
                if (currNumber.isNotEmpty()) {
                    showScanSuccessDialog(currNumber)
                } else {
                    showScanFailDialog()
                }
            }
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                // The image location read from the "imageUri" extra is handed to the decoder as a
                // string.
                val imageUri = data.getStringExtra("imageUri").toString()

                // decodes the number from the picked image
                val scanResult = cn.bingoogolapple.qrcode.zxing.QRCodeDecoder.syncDecodeQRCode(imageUri)

                // The phone vibrates before the decode result is checked, so it vibrates on both
                // success and failure.
                vibrate()

                if (scanResult == null || scanResult.isEmpty()) {

                    showScanFailDialog()

                } else {
                    showScanSuccessDialog(scanResult)

                }
            }
        }
    }

    fun vibrate() {

        // Produces a single 200 millisecond vibration.
        val vibrator = requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        vibrator.vibrate(200)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the job only if one has been assigned.
        job?.let { it.cancel() }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment that is only shown or hidden does not get onResume again, so the history is
        // also reloaded here when it becomes visible.
        if (!hidden) {
            updateHistory()
        }
    }

    private fun updateHistory() {
        val list = ExpressStore.getAll()
        // Replaces the adapter's whole list with the current contents of the store.
        adapter?.setList(list as MutableList<ExpressResult>)

        val delIv = requireView().findViewById<ImageView>(R.id.express_iv_del)
        // The delete toggle is shown only when there is history; for example, an empty store sets
        // it to GONE.
        delIv.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        updateHistory()
    }
}
