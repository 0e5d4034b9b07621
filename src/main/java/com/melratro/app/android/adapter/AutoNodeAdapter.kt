/*
 * Shows a two-level list in a RecyclerView where parent rows expand in place to show their sub
 * items as child rows, and opening one parent closes the one opened before it. Expanding and
 * collapsing change the shared itemList directly and send matching range notifications, while
 * currentOpenedParent remembers which parent is open so it can be collapsed later. Clicks are
 * passed to the owning fragment to play audio, hide the player or open a web node.
 */
package com.melratro.app.android.adapter

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melratro.app.android.R
import com.melratro.app.android.extension.inflate
import com.melratro.app.android.fragment.AutoNodeFragment
import com.melratro.app.android.model.ItemData
import com.melratro.app.android.utils.AWSManager
import com.bumptech.glide.Glide

class AutoNodeAdapter(private val itemList: ArrayList<ItemData>,  val fragment: AutoNodeFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Parent whose children are currently inserted into itemList, or null when none is open; read
     * on the next expand so that parent can be collapsed.
     */
    private var currentOpenedParent: ItemData? = null

    // 새롭게 오픈된 parent 아이템으로 변경할 때 들어 오는 함수
    fun setCurrentOpenedParent(itemData: ItemData) {
        // Only records the parent; its expanded flag and the list rows are left unchanged here.
        this.currentOpenedParent = itemData
    }

    override fun getItemCount(): Int {
        return this.itemList.count()
    }
    // 현재 아이템의 타입을 알려주는 함수
    // 1 = 자식아이템, 그 외 = 부모아이템
    override fun getItemViewType(position: Int) = itemList[position].itemType

    // 현재의 아이템 타입에 맞는 ViewHolder를 만들어 주는 함수
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than 1 gets a parent row, matching getItemViewType.
        if (viewType == 1) {
            return ChildViewHolder(parent.inflate(R.layout.item_child))
        }
        else {
            return ParentViewHolder(parent.inflate(R.layout.item_parent))
        }

    }
    // 위치에 만들어진 ViewHolder에 필요한 정보를 넣어주는 함수
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // holder.itemViewType is the type the holder was created with, so each cast matches the
        // layout built in onCreateViewHolder.
        if (holder.itemViewType == 1) {
            val h = holder as ChildViewHolder
            h.childItem = itemList[position]
            h.bind()
        }
        else {
            val h = holder as ParentViewHolder
            h.parentItem = itemList[position]
            h.bind()
        }

    }

    inner class ParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var parentItem: ItemData
        private val title: TextView
        val iconView: ImageView
        init {
            itemView.setOnClickListener {
                // adapterPosition is read at click time, so the insert point follows earlier
                // inserts and removals; e.g. a parent at 3 with four sub items, one of them a
                // cover.jpg, inserts three children at positions 4 to 6.
                val parentPos = adapterPosition
                val startPos = parentPos + 1

                // Cover images are left out both when inserting and when removing, so the notified
                // counts match the rows shown; a sub item with a null target throws here.
                val subItems = parentItem.subItems.filter { !it.target!!.contains("cover.jpg") }
                val subSize = subItems.size

                if (parentItem.expanded) {
                    // removeAll matches by equality, so these children are removed wherever they
                    // sit in the list.
                    itemList.removeAll(subItems)
                    notifyItemRangeRemoved(startPos, subSize)

                    // flag 정리
                    parentItem.expanded = false

                    // 전체 재생 정지
                    currentOpenedParent = null
                    fragment.hidePlayer()
                }
                else {
                    itemList.addAll(startPos, subItems)
                    notifyItemRangeInserted(startPos, subSize)

                    // flag 정리
                    parentItem.expanded = true

                    // 현재 오픈 되어있는 부모 아이템을 closed 상태로 바꾸어 준다.
                    if (currentOpenedParent != null) {
                        // The old parent's children are removed before its index is looked up, so
                        // indexOf + 1 is where they used to start.
                        val openedSubItems = currentOpenedParent!!.subItems.filter { !it.target!!.contains("cover.jpg") }
                        itemList.removeAll(openedSubItems)
                        notifyItemRangeRemoved(itemList.indexOf(currentOpenedParent!!) + 1, openedSubItems.count())
                        currentOpenedParent?.expanded = false
                        // Redraws the old parent row in its collapsed state.
                        notifyItemChanged(itemList.indexOf(currentOpenedParent!!))
                    }
                    currentOpenedParent = parentItem
                    
                    // 오디오 재생 또는 웹링크 이동

                    // subitem 중 첫번째 것만 확인한다.
                    if (subItems.isNotEmpty()) {
                        // Only the first sub item decides. If its target contains "mp3", the sub
                        // items without the cover image are handed to the player.
                        val firstSubItem = subItems.first().target!!
                        if (firstSubItem.contains("mp3")) {
                            fragment.playAudio(subItems)
                        }
                        else {
                            fragment.hidePlayer()
                        }
                    }
                    else {
                        fragment.hidePlayer()
                    }
                }
                // Refreshes this row's title and cover after either branch.
                updateViewState()
                // Runs after the toggle, so a childless web node still flips expanded, inserting
                // nothing, before the fragment opens it.
                if (parentItem.subItems.isEmpty() && parentItem.type == "IYWebNode") {
                    fragment.goWebNode(parentItem)
                }

            }
            title = itemView.findViewById(R.id.tvTitle)
            iconView = itemView.findViewById(R.id.ivCover)
        }

        fun bind() {
            updateViewState()
        }

        private fun updateViewState() {
            title.text = parentItem.name
            // The default icon is set first so a recycled row does not keep the previous parent's
            // cover while the URL is fetched.
            iconView.setImageResource(R.drawable.ic_default)
            val target = parentItem.target
            if (target != null) {
                // The cover is requested at target + "cover.jpg"; the first callback loads the
                // returned URL with Glide, and the second puts back the default icon.
                AWSManager.shared.getSharedURL(
                    target + "cover.jpg",
                    { url ->
                        Glide.with(itemView.context).load(url).into(iconView)
                    },
                    {
                        iconView.setImageResource(R.drawable.ic_default)
                    }
                )
            }

        }
    }

    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var childItem: ItemData
        private val title: TextView

        init {
            itemView.setOnClickListener {
                // Each child decides by its own target: mp3 goes to the player at this item,
                // anything else opens as a web node; a null target throws.
                if (childItem.target!!.contains("mp3")) {
                    fragment.playAudioWithIndex(childItem)
                }
                else {
                    fragment.goWebNode(childItem)
                }
            }
            title = itemView.findViewById(R.id.tvTitle)
        }
        fun bind() {
            title.text = childItem.name
        }
    }

    public fun updateProgress(itemData: ItemData, progress: Float) {
        // Finds the row by item equality and only asks it to redraw; the progress value is logged,
        // not stored.
        val pos = this.itemList.indexOf(itemData)
        Log.d("Progress", "Progress = $progress")
        notifyItemChanged(pos)
    }

}
