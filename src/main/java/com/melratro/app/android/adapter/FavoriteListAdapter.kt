/*
 * Lists favourite entries by name using data binding and lets each row be deleted, saving the
 * remaining list to preferences right away. Row taps are passed, by position, to the listener set
 * through setListener.
 */
package com.melratro.app.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.melratro.app.android.R
import com.melratro.app.android.data.entity.EntityItem
import com.melratro.app.android.databinding.ItemFavoriteBinding
import com.melratro.app.android.utils.PreferenceHelper

class FavoriteListAdapter(val context: Context, private var arrayListItem: ArrayList<EntityItem>?): RecyclerView.Adapter<FavoriteListAdapter.MyHolderView>() {
    class MyHolderView(var binding: ItemFavoriteBinding) :
        RecyclerView.ViewHolder(binding.root)

    private var mListener: MenuItemClickListener? = null

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val binding = DataBindingUtil.inflate<ItemFavoriteBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_favorite,
            parent,
            false
        )

        return MyHolderView(binding)
    }

    override fun getItemCount(): Int {
        // The list must be non-null once the adapter is attached; a null list throws here.
        return arrayListItem!!.size
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val item = arrayListItem!![position]
        holder.binding.tvTitle.text = item.name
        // The position is captured when the row is bound; taps do nothing until setListener has
        // been called.
        holder.itemView.setOnClickListener{
            mListener?.onItemClick(position)
        }

        holder.binding.ivDelete.setOnClickListener {
            // Removes from the same list the adapter shows, saves the whole remaining list, and
            // then redraws every row so later rows bind again with their new positions.
            arrayListItem!!.removeAt(position)
            PreferenceHelper.saveFavoriteArrayList(context, arrayListItem)
            notifyDataSetChanged()
        }
    }


    interface MenuItemClickListener{
        fun onItemClick(pos: Int)
    }

    fun setListener(listener: MenuItemClickListener) {
        this.mListener = listener
    }
}
