/*
 * Lists ItemData entries by name and, on a tap, hands the tapped entry itself to an optional
 * listener. The same list backs the count, the binding and the click lookup.
 */
package com.melratro.app.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.melratro.app.android.R
import com.melratro.app.android.databinding.ItemChildBinding
import com.melratro.app.android.model.ItemData

class SubNodeAdapter(val context: Context, private var arrayListItem: ArrayList<ItemData>?) :
    RecyclerView.Adapter<SubNodeAdapter.MyHolderView>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val layoutInflater = LayoutInflater.from(parent.context)
        return MyHolderView(
            DataBindingUtil.inflate(layoutInflater,
                R.layout.item_child,
                parent,
                false))
    }

    override fun getItemCount(): Int {
        // Needs a non-null list, because the constructor argument is asserted here.
        return arrayListItem!!.size
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val mData: ItemData = arrayListItem!![position]
        holder.binding.tvTitle.setText(mData.name)
        holder.itemView.setOnClickListener {
            // Looks up the entry at the bind-time position when tapped, and passes the object
            // rather than its index.
            mListener?.onItemClick(arrayListItem!![position])
        }
    }

    class MyHolderView(var binding: ItemChildBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Null until setListener is called, and while null, taps are ignored.
     */
    private var mListener: MenuItemClickListener? = null

    fun setListener(listener: MenuItemClickListener?) {
        this.mListener = listener
    }

    interface MenuItemClickListener {
        fun onItemClick(itemData: ItemData)
    }

}
