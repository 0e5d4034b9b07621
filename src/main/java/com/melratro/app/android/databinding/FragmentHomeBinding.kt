/*
 * Gives the home screen its two_menu row and its list, both looked up once. A missing id throws at
 * construction.
 */
package com.melratro.app.android.databinding

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.melratro.app.android.R

/** The views of fragment_home.xml that the code reads. */
class FragmentHomeBinding(root: View) : LayoutBinding(root) {
    val twoMenu: LinearLayout = root.findViewById(R.id.two_menu)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
}
