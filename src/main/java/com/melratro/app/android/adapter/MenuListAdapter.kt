/*
 * Lists JSON menu nodes by name, each with a star that marks it as a favorite saved through
 * PreferenceHelper. Every bind reads the saved favorites and fills the star when one of them
 * matches the node on both name and target. Tapping the star reads the favorites again and, if
 * there is no match, appends a new EntityItem and saves the list. Row taps go to an optional
 * listener as a position.
 */
package com.melratro.app.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.melratro.app.android.R
import com.melratro.app.android.data.entity.EntityItem
import com.melratro.app.android.databinding.ItemMenuBinding
import com.melratro.app.android.utils.PreferenceHelper
import com.google.gson.JsonArray
import com.google.gson.JsonElement

class MenuListAdapter(val context: Context, private var arrayListItem: JsonArray?) :
    RecyclerView.Adapter<MenuListAdapter.MyHolderView>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val layoutInflater = LayoutInflater.from(parent.context)
        return MyHolderView(
            DataBindingUtil.inflate(layoutInflater,
                R.layout.item_menu,
                parent,
                false))
    }

    fun setMenuData(menuData: JsonArray) {
        // Stores the given array as is, with no filtering.
        arrayListItem = menuData
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return arrayListItem!!.size()
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val mData: JsonElement = arrayListItem!!.get(position)
        holder.binding.tvTitle.setText(mData.asJsonObject.get("name").asString)
        // Resets the star to empty first because holders are reused. Otherwise a recycled row
        // could keep a filled star.
        holder.binding.ivFavorite.setImageResource(R.drawable.ic_star)

        // Favorites are read from preferences on every bind.
        val favoriteItemArray = PreferenceHelper.getFavoriteArrayList(context)

        for(favoriteItem in favoriteItemArray) {
            // Both name and target must match. The loop never breaks, so any one match fills the
            // star.
            if(favoriteItem.name == mData.asJsonObject.get("name").asString && favoriteItem.target == mData.asJsonObject.get("target").asString) {
                holder.binding.ivFavorite.setImageResource(R.drawable.ic_filled_star)
            }
        }

        holder.itemView.setOnClickListener {
            // Passes the position captured at bind time. The listener decides what it means.
            mListener?.onItemClick(position)
        }

        holder.binding.ivFavorite.setOnClickListener {
            // Reads the list again at tap time, so favorites saved from other rows since this bind
            // are counted.
            val setFavoriteItemArray = PreferenceHelper.getFavoriteArrayList(context)
            var isFavorite = false
            for(favoriteItem in setFavoriteItemArray) {
                if(favoriteItem.name == mData.asJsonObject.get("name").asString && favoriteItem.target == mData.asJsonObject.get("target").asString) {
                    isFavorite = true
                }
            }

            // Tapping an already filled star changes nothing; this handler only adds favorites.
            if(!isFavorite) {
                // isDownload is true when the node has a "download" key at all.
                val favoriteItem = EntityItem(
                    name = mData.asJsonObject.get("name").asString,
                    target = mData.asJsonObject.get("target").asString,
                    nodeType = mData.asJsonObject.get("type").asString,
                    isDownload = mData.asJsonObject.get("download") != null
                    )
                // Loads the stored list once more, appends the new item and saves the whole list
                // back.
                val array = PreferenceHelper.getFavoriteArrayList(context)
                array.add(favoriteItem)
                PreferenceHelper.saveFavoriteArrayList(context, array)
                holder.binding.ivFavorite.setImageResource(R.drawable.ic_filled_star)
            }
        }
    }

    class MyHolderView(var binding: ItemMenuBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Null until setListener is called, and while null, row taps are ignored.
     */
    private var mListener: MenuItemClickListener? = null

    fun setListener(listener: MenuItemClickListener?) {
        this.mListener = listener
    }

    interface MenuItemClickListener {
        fun onItemClick(pos: Int)
    }

}
