/*
 * Drives a photo grid for editing a Listing's pictures, and reads bean.pictureList afresh on every
 * call. Photo rows show a picture with a delete button, and while there are fewer than six
 * pictures a single add tile follows them. Clicks are forwarded to listener, which the caller
 * sets; the caller must then change pictureList and notify the adapter itself.
 */
package com.valmero.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.hbzs.samecity.tcxzsc.secondhand.R
import com.torrelor.model.Listing
import app.Factory.Callback.ActionCallbackHolder
import courier.Factory.Callback.ImageLoader
import androidx.annotation.Keep

@Keep
class SecondhandPhotoAdapter(var context: Context, var bean: Listing) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When null, delete and add taps are ignored.
     */
    var listener: PhotoActionListener? = null

    interface PhotoActionListener {
        fun onDeleteClick(position: Int)
        fun onAddClick()
    }

    private val TYPE_ADD = 1000
    private val TYPE_PHOTO = 1001

    /**
     * Example: 0 pictures give 1 item (the add tile alone), 3 give 4, and 6 or more give exactly
     * the picture count with no add tile.
     */
    override fun getItemCount(): Int {
        return if (bean.pictureList.isEmpty()) {
            1
        } else if (bean.pictureList.size < 6) {
            bean.pictureList.size + 1
        } else {
            bean.pictureList.size
        }
    }

    /**
     * Must agree with getItemCount: the add tile sits at position pictureList.size, after every
     * photo, and appears only when there are fewer than six pictures.
     */
    override fun getItemViewType(position: Int): Int {
        return if (bean.pictureList.isEmpty()) {
            TYPE_ADD
        } else if (bean.pictureList.size < 6) {
            if (position == bean.pictureList.size) {
                TYPE_ADD
            } else {
                TYPE_PHOTO
            }
        } else {
            TYPE_PHOTO
        }
    }

    @Keep
    inner class SecondhandPhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.secondhand_iv_image)
        val btn: View = view.findViewById(R.id.secondhand_iv_btn)
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SecondhandPhotoViewHolder -> {
                // Position indexes pictureList directly because photo rows occupy positions 0 to
                // size minus one.
                val s = bean.pictureList[position]

                ImageLoader.loadImage(context, s, holder.image)

                ActionCallbackHolder.bindClick(holder.btn, object : ActionCallbackHolder.ClickListener {
                    override fun onClick() {
                        // Reads the holder's position at tap time rather than the bound position,
                        // so it follows later shifts in the list.
                        listener?.onDeleteClick(holder.adapterPosition)
                    }
                })
            }
            is SecondhandAddViewHolder -> {
                ActionCallbackHolder.bindClick(holder.addView, object : ActionCallbackHolder.ClickListener {
                    override fun onClick() {
                        listener?.onAddClick()
                    }
                })
            }
        }
    }

    /**
     * Any view type other than TYPE_PHOTO yields the add tile.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_PHOTO) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_secondhand_add_photo, parent, false)
            SecondhandPhotoViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_secondhand_add_photo2, parent, false)
            SecondhandAddViewHolder(view)
        }
    }

    @Keep
    inner class SecondhandAddViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val addView: View = view.findViewById(R.id.secondhand_v_add)

    }
}
