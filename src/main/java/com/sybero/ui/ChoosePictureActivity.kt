/*
 * Lets the user pick one image from the device's media store and hands its path back to the
 * calling screen. loadImages queries MediaStore, keeps jpg, jpeg, png and bmp files that still
 * exist on disk, removes duplicate paths and fills the pictures list, which the adapter shows in a
 * four-column grid. Tapping a picture's choose icon keeps at most one entry in selectedPositions,
 * selectedUrls and the adapter's own selection. Confirming returns the first selected URL under
 * the extra "imageUri" with RESULT_OK, or shows a toast if nothing is selected.
 */
package com.sybero.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.app.dialog2.BaseProgressActivity
import com.torrelor.model.ImageBean
import com.hbzs.samecity.tcxzsc.express.R
import com.telbevio.express.ChoosePictureAdapter
import com.widget.button.SubmitButton
import app.storage.permission.attachToContainer
import app.storage.permission.runWithActivityCallback
import app.Factory.Callback.ActionCallbackHolder
import app.Factory.Callback.ToastUtil
import app.Factory.Callback.StatusBarUtil
import java.io.File

class ChoosePictureActivity : BaseProgressActivity() {

    private val pictures: MutableList<ImageBean> = mutableListOf()
    private var pictureAdapter: ChoosePictureAdapter? = null

    /**
     * Keyed by adapter position. It is cleared on every tap, so it holds at most one entry, and it
     * is only read to tell whether the tapped item is the current selection.
     */
    private val selectedPositions = mutableMapOf<Int, Boolean>()
    /**
     * Holds the selected picture's path; confirmSelection reads only index 0.
     */
    private val selectedUrls = mutableListOf<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_express_choose_picture
    }

    override fun initView(savedInstanceState: Bundle?) {
        attachToContainer(findViewById<FrameLayout>(R.id.express_fl_container))
        StatusBarUtil.fitTitleBar(this, findViewById<RelativeLayout>(R.id.express_rl))
        StatusBarUtil.setStatusBarMode(this)

        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.orientation = RecyclerView.VERTICAL

        findViewById<RecyclerView>(R.id.express_rv).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.express_rv).itemAnimator = null

        pictureAdapter = ChoosePictureAdapter(this, pictures)

        findViewById<RecyclerView>(R.id.express_rv).adapter = pictureAdapter
        // Runs after pictureAdapter is assigned, so the notifyDataSetChanged inside loadImages
        // reaches the grid; its returned list is ignored here.
        loadImages(this)
        // Out of the four grid columns, view type 2 takes three and every other type takes one.
        // For example, a type 2 item and a type 1 item can share one row.
        pictureAdapter!!.setGridSpanSizeLookup(object : GridSpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, viewType: Int, position: Int): Int {
                return when (viewType) {
                    1 -> 1
                    2 -> 3
                    else -> 1
                }
            }
        })
        pictureAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as ImageBean
            when (view.id) {
                R.id.express_iv_choose_pic -> {
                    // Tapping the already selected item deselects it. Only that position changes,
                    // so a single-item refresh is enough.
                    if (selectedPositions.containsKey(position)) {
                        selectedPositions.clear()
                        pictureAdapter!!.clearSelection()
                        selectedUrls.clear()
                        adapter.notifyItemChanged(position)
                    } else {
                        // Selecting a new item drops the old one first. The whole grid is
                        // refreshed because the previously selected position is not kept after the
                        // clear.
                        selectedPositions.clear()
                        pictureAdapter!!.clearSelection()
                        selectedUrls.clear()
                        selectedPositions.put(position, true)
                        selectedUrls.add(data.url)
                        pictureAdapter!!.setSelection(position, true)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun initData() {
        findViewById<ImageView>(R.id.express_iv_close).setOnClickListener { view: View ->
            this.onCloseClick(
                view
            )
        }
        ActionCallbackHolder.bindClick(findViewById<SubmitButton>(R.id.express_tv_sure), object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                runWithActivityCallback(this@ChoosePictureActivity) {
                    confirmSelection()
                }
            }
        })
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun confirmSelection() {
        if (selectedUrls.size > 0) {
            val intent = Intent()
            intent.putExtra("imageUri",selectedUrls[0])
            setResult(RESULT_OK,intent)
            finish()
        } else {
            ToastUtil.show("未选择照片")
        }
    }

    //获取所有图片路径的方法
    fun loadImages(context: Context): MutableList<String>? {
        pictures.clear()
        val imagePaths = mutableListOf<String>()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver = context.contentResolver
        // A null projection returns every column, and a null sort order leaves the order to the
        // provider.
        val cursor = contentResolver.query(uri, null, null, null, null)
        if (cursor != null && cursor.count > 0) {
            // 遍历所有图片
            while (cursor.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                // Takes the text after the last dot, lowercased, so "/a/IMG.JPG" gives "jpg". A
                // path with no dot yields the whole path, which fails the extension check.
                val extension = path.substring(path.lastIndexOf(".") + 1,path.length).lowercase()
                if ((extension == "jpg" || extension == "png" || extension == "jpeg"|| extension == "bmp") && File(path).exists()) {
                    imagePaths.add(path)
                }
            }
            cursor.close()
            // Beans are built in cursor order with duplicates removed; each gets 1 as its second
            // argument.
            imagePaths.distinct().forEach {
                val bean = ImageBean(it, 1)
                pictures.add(bean)
            }
            pictureAdapter?.notifyDataSetChanged()
            return imagePaths
        }
        // On a null or empty cursor, pictures stays cleared and the method returns null.
        cursor?.close()
        return null
    }

}
