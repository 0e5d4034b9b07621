package com.melratro.app.android.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melratro.app.android.R

/** The views of item_more.xml that the code reads. */
class ItemMoreBinding(root: View) : LayoutBinding(root) {
    val imageView: ImageView = root.findViewById(R.id.imageView)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
}
