package com.melratro.app.android.databinding

import android.view.View
import android.widget.TextView
import com.melratro.app.android.R

/** The views of item_child.xml that the code reads. */
class ItemChildBinding(root: View) : LayoutBinding(root) {
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
}
