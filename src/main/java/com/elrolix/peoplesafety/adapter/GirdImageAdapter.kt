/*
 * Shows uploaded images in a RecyclerView grid and adds an "add" tile while the list holds fewer
 * than selectMax entries. getItemCount decides whether that extra slot exists, and getItemViewType
 * marks the slot at index list.size as the add tile. onBindViewHolder then draws either the add
 * image or a stored image, with a delete button shown when allowed. Every tap goes to the single
 * OnItemClickListener, which tells add, delete and whole-item clicks apart by the view it
 * receives.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.UploadFileInfoEntity

class GirdImageAdapter(val context: Context,val list: MutableList<UploadFileInfoEntity>) : RecyclerView.Adapter<GirdImageAdapter.GirdImageViewHolder>() {
    val TYPE_CAMERA = 1
    val TYPE_PICTURE = 2

    var addImg = R.mipmap.clue_btn_upload_picture
    var mItemClickListener: OnItemClickListener? = null
    var isCanDelete: Boolean = true
    private var selectMax = 3


    //点击事件回调
    interface OnItemClickListener {
        fun onItemClick(position: Int, v: View)
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) {
            TYPE_CAMERA
        } else {
            TYPE_PICTURE
        }
    }

    private fun isShowAddItem(position: Int): Boolean {
        return position == list.size
    }

    /**
     * With the default limit of 3, two images give 3 items, the last being the add tile; three
     * images also give 3 items, but with no add tile.
     */
    override fun getItemCount(): Int {
        return if (list.size < selectMax) {
            list.size + 1
        } else {
            list.size
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GirdImageViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_gird_image, parent, false)
        val holder = GirdImageViewHolder(view)
        // Only holders created after setOnItemClickListener get the whole-item click; the add and
        // delete clicks instead read mItemClickListener when tapped.
        mItemClickListener?.let {
            holder.itemView.setOnClickListener { v ->
                it.onItemClick(holder.adapterPosition, v)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: GirdImageViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == TYPE_CAMERA) {
            holder.image.setImageResource(addImg)
            holder.image.setOnClickListener(View.OnClickListener {
                // The position is captured at bind time, so it may be stale if items move without
                // a rebind.
                mItemClickListener?.onItemClick(position, holder.image)
            })
            holder.delete.visibility = View.GONE
        } else {
            holder.delete.visibility = if (isCanDelete) View.VISIBLE else View.GONE
            holder.delete.setOnClickListener(View.OnClickListener {
                //点击删除图片
                mItemClickListener?.onItemClick(position, holder.delete)
            })
        }
        // Skips the add tile, whose index equals list.size. A local filePath is loaded directly;
        // otherwise a URL is built from fileId.
        if (list.isNotEmpty() && position != list.size) {
            if (list[position].filePath.isNullOrEmpty()) {
                Tools.showUrlImage(holder.image.context, ApiConstants.getFileUrl(list[position].fileId), holder.image)
            } else {
                Glide.with(holder.image.context).load(list[position].filePath).apply(RequestOptions().centerCrop()).into(holder.image)
            }
        }
    }

    inner class GirdImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image = view.findViewById<ImageView>(R.id.item_gird_image)
        val delete = view.findViewById<ImageView>(R.id.item_gird_delete)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mItemClickListener = listener
    }

    fun isCanDelete(isCanDelete: Boolean) {
        this.isCanDelete = isCanDelete
    }

    /**
     * Changes the limit only; the caller must refresh the adapter for getItemCount to use it.
     */
    fun setSelectMax(max: Int) {
        selectMax = max
    }

}
