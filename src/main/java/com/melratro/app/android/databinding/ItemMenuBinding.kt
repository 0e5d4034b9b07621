package com.melratro.app.android.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melratro.app.android.R

/** The views of item_menu.xml that the code reads. */
class ItemMenuBinding(root: View) : LayoutBinding(root) {
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val ivFavorite: ImageView = root.findViewById(R.id.ivFavorite)
}
