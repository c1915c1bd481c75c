/*
 * Lets the user pick one image from the device's shared image store and hands its file path back
 * to the calling activity. initView builds a four-column grid, fills it through loadImages and
 * wires a tap handler that keeps at most one picture selected, mirrored in selectedPositions,
 * selectedUrls and the adapter's check state. initData wires the close and confirm buttons, and
 * confirmSelection returns the first selected path as the "imageUri" extra with RESULT_OK. Views
 * are reached through findCachedView, which stores each found view in viewCache.
 */
package com.belrivio.secondhand

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.dialog2.BaseProgressActivity
import com.valmero.adapter.SecondhandPickAdapter
import com.hbzs.samecity.tcxzsc.secondhand.R
import com.torrelor.model.ImageBean
import com.widget.button.SubmitButton
import java.io.File
import app.Factory.Callback.StatusBarUtil
import app.storage.permission.runWithActivityCallback
import app.Factory.Callback.ActionCallbackHolder
import app.Factory.Callback.ToastUtil

class ImagePickerActivity : BaseProgressActivity() {

    /**
     * Backing list handed to the adapter; loadImages clears and refills this same list, so the
     * adapter sees the new contents after a notify.
     */
    val pictures = mutableListOf<ImageBean>()
    var adapter: SecondhandPickAdapter? = null
    var viewCache = mutableMapOf<Int, View>()
    /**
     * Holds at most one entry, because every tap clears it before adding.
     */
    var selectedPositions = mutableMapOf<Int, Boolean>()
    /**
     * Paths of selected pictures; confirmSelection reads only index 0.
     */
    val selectedUrls = mutableListOf<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_secondhand_choose_picture
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitTitleBar(this, findCachedView(R.id.secondhand_fl_container) as FrameLayout)
        StatusBarUtil.fitTitleBar(this, findCachedView(R.id.secondhand_rl) as RelativeLayout)
        StatusBarUtil.setStatusBarMode(this)
        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        (findCachedView(R.id.secondhand_rv) as RecyclerView).layoutManager = layoutManager
        (findCachedView(R.id.secondhand_rv) as RecyclerView).itemAnimator = null

        // The adapter is created before loadImages runs, so the notifyDataSetChanged inside
        // loadImages reaches the grid.
        adapter = SecondhandPickAdapter(this,pictures)
        (findCachedView(R.id.secondhand_rv) as RecyclerView).adapter = adapter

        loadImages(this)

        // Items whose view type is 2 span three of the four columns; every other item takes one.
        adapter!!.setGridSpanSizeLookup { _, viewType, _ -> if (viewType == 2) 3 else 1 }

        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val picture = adapter.data[position] as ImageBean

            when (view.id) {
                R.id.secondhand_iv_choose_pic -> {
                    // Tapping the already selected picture deselects it: all selection state is
                    // cleared and only that cell is redrawn.
                    if (selectedPositions.containsKey(position)) {
                        selectedPositions.clear()
                        this.adapter!!.clearStates()
                        selectedUrls.clear()
                        adapter.notifyItemChanged(position)
                    } else {
                        // Clearing first enforces single selection; the previously checked cell's
                        // position is not kept, so the whole grid is refreshed below.
                        selectedPositions.clear()
                        this.adapter!!.clearStates()
                        selectedUrls.clear()
                        selectedPositions[position] = true
                        selectedUrls.add(picture.url)
                        this.adapter!!.setChecked(position, true)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }

    }

    fun loadImages(context: Context): List<String>? {
        pictures.clear()

        val mImgs: MutableList<String> = ArrayList()
        val mCursor: Cursor?
        val mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val mContentResolver: ContentResolver = context.contentResolver
        mCursor = mContentResolver.query(
            mImageUri, null, null, null,
            null
        )
        if (mCursor != null && mCursor.count > 0) {
            while (mCursor.moveToNext()) {
                // Column values are read by name, and getColumnIndexOrThrow fails if the DATA
                // column is absent.
                val mImagePath = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                // The extension is the text after the last dot; a path with no dot gives -1, so
                // the whole path is compared and rejected.
                val lastIndex = mImagePath.lastIndexOf(".")
                val substring = mImagePath.substring(lastIndex + 1, mImagePath.length)
                // The check ignores case, so "IMG_1.JPG" passes while "clip.gif" is skipped.
                if (substring.lowercase() == "jpg" || substring.lowercase() == "png" || substring.lowercase()== "jpeg" || substring.lowercase() == "bmp") {
                    val file = File(mImagePath)
                    // Rows whose file is gone from disk are dropped.
                    if (file.exists()) {
                        mImgs.add(mImagePath)
                    }
                }
            }
            mCursor.close()
            // Only the list for the grid is de-duplicated; the returned mImgs can still repeat a
            // path.
            for (mImagePath in mImgs.distinct()) {
                val image = ImageBean(mImagePath, 1)
                pictures.add(image)
            }

            adapter?.notifyDataSetChanged()
            return mImgs
        }

        // With a null or empty cursor the grid stays empty, because pictures was cleared at the
        // start, and null is returned.
        mCursor?.close()
        return null
    }

    override fun initData() {
        (findCachedView(R.id.secondhand_iv_close) as ImageView).setOnClickListener { finish() }
        ActionCallbackHolder.bindClick(findCachedView(R.id.secondhand_tv_sure) as SubmitButton, object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                this@ImagePickerActivity.runWithActivityCallback { confirmSelection() }
            }
        })
    }

    fun confirmSelection() {
        // With nothing selected a toast is shown and the activity stays open.
        if (selectedUrls.size > 0) {
            val intent = Intent()
            intent.putExtra("imageUri", selectedUrls[0])
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            ToastUtil.show("未选择照片")
        }
    }

    // Looks up a view by id once and keeps it for later calls.
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        // A failed lookup is not stored, so an id that is missing is looked up again on every
        // call.
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}
