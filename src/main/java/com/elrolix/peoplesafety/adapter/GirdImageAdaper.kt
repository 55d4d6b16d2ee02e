/*
 * Shows a grid of picked files followed by one trailing add tile while fewer than selectMax files
 * are present. Item count, view type and binding all compare positions against list.size, so the
 * add tile is always the last position and never indexes the list. Clicks on the whole row, the
 * add tile or a delete icon all go to one listener, which tells them apart by the View it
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
import com.elrolix.peoplesafety.javabean.UploadFileInfoEntity

class GirdImageAdaper(val context: Context, val list: List<UploadFileInfoEntity>) :
    RecyclerView.Adapter<GirdImageAdaper.GirdImageViewHolder>() {
    /**
     * This is read in onCreateViewHolder, so it must be set before holders are created for the
     * row-level click to be wired.
     */
    var mItemClickListener: OnItemClickListener? = null
    val TYPE_CAMERA = 1
    val TYPE_PICTURE = 2
    var addImg = R.mipmap.clue_btn_upload_picture
    /**
     * Defaults to Int.MAX_VALUE, so the add tile shows unless setSelectMax lowers the cap.
     */
    private var selectMax = Int.MAX_VALUE
    private var canDelete = true

    fun setSelectMax(max: Int) {
        this.selectMax = max
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GirdImageViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_gird_image, parent, false)
        val holder = GirdImageViewHolder(view)
        //设置事件监听
        if (mItemClickListener != null) {
            // Uses adapterPosition read at click time, unlike the image and delete listeners,
            // which pass the position captured when the row was bound.
            holder.itemView.setOnClickListener { v: View ->
                mItemClickListener!!.onItemClick(
                    holder.adapterPosition,
                    v
                )
            }
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) TYPE_CAMERA else TYPE_PICTURE
    }

    private fun isShowAddItem(position: Int): Boolean {
        //最后一个位置为添加图片
        return position == list.size
    }

    /**
     * With selectMax 3, two files give 3 positions with the add tile last, and three files give 3
     * positions with no add tile.
     */
    override fun getItemCount(): Int {
        //最后添加一个添加的图片
        return if (list.size < selectMax) list.size + 1 else list.size
    }

    override fun onBindViewHolder(holder: GirdImageViewHolder, position: Int) {
        //判断下为什么类型
        if (getItemViewType(position) == TYPE_CAMERA) {
            //如果时添加图片则显示添加图片的图标
            holder.image.setImageResource(addImg)
            //设置添加图片的点击事件
            holder.image.setOnClickListener {
                if (mItemClickListener != null) {
                    mItemClickListener!!.onItemClick(position, holder.image)
                }
            }
            //先获取删除图片图标 在判断是否为添加图标 是添加图标则隐藏删除图片的图标
            holder.delete.visibility = View.GONE
        } else {
            //显示删除图片图标
            holder.delete.visibility = View.VISIBLE
            //设置删除图片的点击事件
            holder.delete.setOnClickListener {
                if (mItemClickListener != null) {
                    mItemClickListener!!.onItemClick(position, holder.delete)
                }
            }
        }
        // Returns before calling Glide for the add tile, since a position equal to list.size has
        // no file to load.
        if (list.isEmpty() || position == list.size) {
            return
        }
        val imageView = holder.image
        // Loads filePath with a centre crop into the image view.
        Glide.with(imageView.context).load(
            list[
                position].filePath).apply(RequestOptions().centerCrop())
            .into(imageView)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }

    interface OnItemClickListener {
        //接口定义一个回调方法
        fun onItemClick(position: Int, v: View)
    }

    inner class GirdImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView
        val delete: ImageView

        init {
            //查找到图片控件
            image = itemView.findViewById(R.id.item_gird_image)
            //查找到图片删除的控件
            delete = itemView.findViewById(R.id.item_gird_delete)
        }
    }
}
