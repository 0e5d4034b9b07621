package com.melratro.app.android.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melratro.app.android.R

/** The views of item_home.xml that the code reads. */
class ItemHomeBinding(root: View) : LayoutBinding(root) {
    val imageView1: ImageView = root.findViewById(R.id.imageView1)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
}
