/*
 * Binds each Photo2 item to an inflated ItemPhotoBinding row. The item's image value is handed to
 * Coil, which loads it into the row's PhotoView. Any registered OnGlideListener then receives that
 * view and its adapter position.
 */
package com.melvitix.tools.widget.photo

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.Coil
import coil.request.ImageRequest
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import com.melvitix.tools.databinding.ItemPhotoBinding

class Photo2Adapter(context: Context) : BaseRecyclerViewAdapter<ItemPhotoBinding, Photo2<Any>>(context) {

    var onGlideListener: OnGlideListener? = null

    override fun onCreateViewBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ItemPhotoBinding {
        return ItemPhotoBinding.inflate(inflater, parent, attachToRoot)
    }

    override fun onBind(binding: ItemPhotoBinding, data: Photo2<Any>, position: Int) {
        val iv = binding.iv
        val image = data.image
        // enqueue loads asynchronously, so the listener below runs as soon as the request is
        // queued, not necessarily after the image appears.
        Coil.imageLoader(iv.context).enqueue(ImageRequest.Builder(iv.context).data(image).target(iv).build())
        onGlideListener?.onResourceReady(binding.iv, position)
    }

    interface OnGlideListener {
        fun onResourceReady(view: PhotoView, position: Int)
    }
}
