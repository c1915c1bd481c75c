/*
 * Shows a read-only list of image URLs, one item_secondhand_photo row per URL, each loaded by
 * ImageLoader with no click handling.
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
import courier.Factory.Callback.ImageLoader
import androidx.annotation.Keep

@Keep
class SecondhandPhotoListAdapter(var context: Context, private val urls: List<String>) : RecyclerView.Adapter<SecondhandPhotoListAdapter.SecondhandPhotoViewHolder>() {


    @Keep
    inner class SecondhandPhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.secondhand_iv_image)

    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: SecondhandPhotoViewHolder, position: Int) {
        // Positions map one to one onto urls, matching getItemCount.
        val s = urls[position]
        ImageLoader.loadImage(context, s, holder.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SecondhandPhotoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_secondhand_photo, parent, false)
        return SecondhandPhotoViewHolder(view)
    }

    override fun getItemCount() = urls.size

}
