/*
 * Shows the filtered JSON menu nodes as tiles with icons, and sends each tap to the fragment
 * according to the node's "type". setMenuData rebuilds arrayListItem, keeping only the nodes that
 * pass the role check. getItemCount and onBindViewHolder then read that same array. Each bind
 * sizes the tile from size and screenw, turns the node's "icon" value into a drawable resource id,
 * and attaches a click handler that calls moveToMenu, moveToAuto or moveToWebPage on homeFragment.
 */
package com.melratro.app.android.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.melratro.app.android.CMSApplication
import com.melratro.app.android.R
import com.melratro.app.android.databinding.ItemHomeBinding
import com.melratro.app.android.fragment.HomeFragment
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class HomeAdapter(
    private var arrayListItem: JsonArray?,
    private val homeFragment: HomeFragment,
    var size: Int,
    var screenw: Int
) : RecyclerView.Adapter<HomeAdapter.MyHolderView>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val layoutInflater = LayoutInflater.from(parent.context)
        return MyHolderView(
            DataBindingUtil.inflate(layoutInflater,
                R.layout.item_home,
                parent,
                false))
    }

    fun setMenuData(menuData: JsonArray) {
        // Starts from a fresh array, so earlier items are replaced rather than merged. Kept items
        // stay in input order.
        arrayListItem = JsonArray()
        for (item in menuData) {

            val menuObject: JsonObject = item.asJsonObject
            val role = if(menuObject.get("role") != null){
                // A node without "role" counts as "public".
                menuObject.get("role").asString
            }else {
                "public"
            }
            // Nodes whose role fails the application's check are left out of the list entirely.
            if(CMSApplication.instance.checkRole(role)) {
                arrayListItem?.add(item)
            }
        }
        // The whole list may have changed, so every row is refreshed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Needs arrayListItem to be non-null. The constructor may pass null, and setMenuData
        // always leaves it non-null.
        return arrayListItem!!.size()
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        // Tile height is 1.2 times size, truncated, so size 300 gives 360. Width is the full
        // screenw.
        holder.itemView.layoutParams.height = (size * 1.2).toInt()
        holder.itemView.layoutParams.width = screenw
        holder.itemView.requestLayout()

        val mData: JsonElement = arrayListItem!!.get(position)
        // Icon name is the last path segment of the "icon" value, without its extension
        val icon  = if (mData.asJsonObject.get("icon") != null) mData.asJsonObject.get("icon").asString.split("/").last { it != "" }.split(".").first { it != "" } else "menu_01"
        holder.itemView.requestLayout();
        holder.binding.tvTitle.setTextSize(20f)

        // With "icon" set to "/img/menu_05.png", the code above yields "menu_05", so this path is
        // "@drawable/menu_05".
        val iconPath = "@drawable/" + icon

        // getIdentifier returns 0 when no drawable of that name exists in the app's package.
        val iconId = homeFragment.resources.getIdentifier(iconPath, null, homeFragment.requireContext().packageName)

        holder.binding.imageView1.setImageResource(iconId)

        holder.binding.tvTitle.setText(mData.asJsonObject.get("name").asString)
        // The handler keeps the mData read at bind time, so the tap acts on the node shown in that
        // row.
        holder.itemView.setOnClickListener {
            // A "type" other than the three listed does nothing on tap.
            when(mData.asJsonObject.get("type").asString) {
                "IYMenuNode" -> homeFragment.moveToMenu(mData.asJsonObject.get("target").asString, mData.asJsonObject.get("name").asString)
                "IYAutoNode" -> {
                    // Only the presence of the "download" key matters, not its value.
                    val isDownload = mData.asJsonObject.get("download") != null
                    homeFragment.moveToAuto(mData.asJsonObject.get("target").asString, isDownload, mData.asJsonObject.get("name").asString)
                }
                "IYWebNode" -> {
                    val isDownload = mData.asJsonObject.get("download") != null
                    homeFragment.moveToWebPage(mData.asJsonObject.get("target").asString, isDownload, mData.asJsonObject.get("name").asString)
                }
            }
        }
    }

    class MyHolderView(var binding: ItemHomeBinding) :
        RecyclerView.ViewHolder(binding.root)

}
