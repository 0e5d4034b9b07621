/*
 * Shows a fixed list of MoreMenuItem entries, choosing each row's icon from its name. Row taps are
 * passed to an optional listener as a position. The list passed to the constructor is read
 * directly for both the count and binding. Callers handle the actual actions by matching the
 * position against that same list.
 */
package com.melratro.app.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.melratro.app.android.R
import com.melratro.app.android.data.entity.MoreMenuItem
import com.melratro.app.android.databinding.ItemMoreBinding

class MoreListAdapter(val context: Context, val menuItems: ArrayList<MoreMenuItem>) :
    RecyclerView.Adapter<MoreListAdapter.MyHolderView>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val layoutInflater = LayoutInflater.from(parent.context)
        return MyHolderView(
            DataBindingUtil.inflate(layoutInflater,
                R.layout.item_more,
                parent,
                false))
    }

    /**
     * Reflects the current size of the list that was passed in.
     */
    override fun getItemCount(): Int {
        return menuItems.size
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val mData: MoreMenuItem = menuItems[position]
        holder.binding.tvTitle.setText(mData.name)

        // Matching ignores case: "Sign Out" lowercases to "sign out" and gets the shutdown icon.
        // Any other name sets no image here.
        when(mData.name.lowercase()) {
            "news" -> {
                holder.binding.imageView.setImageResource(R.drawable.news)
            }
            "contact us" -> {
                holder.binding.imageView.setImageResource(R.drawable.contactus)
            }
            "privacy policy" -> {
                holder.binding.imageView.setImageResource(R.drawable.privacy)
            }
            "contact app support" -> {
                holder.binding.imageView.setImageResource(R.drawable.appsupport)
            }
            "remove my account" -> {
                holder.binding.imageView.setImageResource(R.drawable.ic_delete)
            }
            "sign out" -> {
                holder.binding.imageView.setImageResource(R.drawable.shutdown)
            }
        }

        holder.itemView.setOnClickListener {
            // Sends the position captured at bind time.
            mListener?.onItemClick(position)
        }
    }

    class MyHolderView(var binding: ItemMoreBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Null until setListener is called, and while null, taps do nothing.
     */
    private var mListener: MenuItemClickListener? = null

    fun setListener(listener: MenuItemClickListener?) {
        this.mListener = listener
    }

    interface MenuItemClickListener {
        fun onItemClick(pos: Int)
    }

}
