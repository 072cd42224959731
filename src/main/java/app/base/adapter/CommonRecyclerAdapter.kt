/*
 * Backs a RecyclerView with a private copy of a data list and leaves each row's layout and filling
 * to subclasses. The layout id a subclass returns for a position becomes the view type, and
 * onCreateViewHolder inflates that id directly. onBindViewHolder maps the position back to a data
 * index and hands the holder and the item to bindItem. CommonViewHolder looks views up by id on
 * every call and sets their text, images, tags, clicks and visibility.
 */
package app.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import basic.util.ImageOptions
import basic.util.loadImage

/**
 * Rows made from a data list: a row's view type is its layout, and its item is the one at
 * position - getItemOffset().
 */
abstract class CommonRecyclerAdapter<T> : RecyclerView.Adapter<CommonViewHolder>() {

    private val dataList = ArrayList<T>()

    /**
     * Set only once the adapter is attached to a RecyclerView; reading it before then throws.
     */
    lateinit var adapterContext: Context

    fun getDataList(): List<T> = dataList

    fun getDataSize() = dataList.size

    fun isDataEmpty() = dataList.isEmpty()

    /**
     * Copies the entries, so later changes to the caller's list are not shown until setData runs
     * again; every row is then rebound.
     */
    fun setData(data: List<T>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    open fun getDataItemCount() = dataList.size

    /**
     * Counts the rows placed before the data: with an offset of 1, position 3 binds dataList[2].
     * When this is overridden, getDataItemCount must count those rows too.
     */
    open fun getItemOffset() = 0

    open fun getLayoutId(position: Int) = 0

    abstract fun bindItem(holder: CommonViewHolder, position: Int, item: T)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        adapterContext = recyclerView.context
    }

    override fun getItemCount() = getDataItemCount()

    override fun getItemViewType(position: Int) = getLayoutId(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CommonViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        bindItem(holder, position, dataList[position - getItemOffset()])
    }
}

class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun loadImage(id: Int, url: String?, options: ImageOptions.() -> Unit) {
        itemView.findViewById<ImageView>(id).loadImage(url, options)
    }

    fun setText(id: Int, text: CharSequence?) {
        itemView.findViewById<TextView>(id).text = text
    }

    fun setTag(tag: Any?) {
        itemView.tag = tag
    }

    fun setTag(id: Int, tag: Any?) {
        itemView.findViewById<View>(id).tag = tag
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }

    fun setOnClickListener(id: Int, listener: View.OnClickListener) {
        itemView.findViewById<View>(id).setOnClickListener(listener)
    }

    fun setVisibility(id: Int, visibility: Int) {
        itemView.findViewById<View>(id).visibility = visibility
    }
}
