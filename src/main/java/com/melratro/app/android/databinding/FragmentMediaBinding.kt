package com.melratro.app.android.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melratro.app.android.R

/** The views of fragment_media.xml that the code reads. */
class FragmentMediaBinding(root: View) : LayoutBinding(root) {
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
}
