package com.melratro.app.android.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melratro.app.android.R

/** The views of item_favorite.xml that the code reads. */
class ItemFavoriteBinding(root: View) : LayoutBinding(root) {
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val ivDelete: ImageView = root.findViewById(R.id.ivDelete)
}
