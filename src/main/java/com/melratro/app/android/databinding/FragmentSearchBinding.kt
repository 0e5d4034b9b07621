/*
 * Gives the search screen its AppCompat SearchView and its result list, both found once. A layout
 * missing either id makes construction throw.
 */
package com.melratro.app.android.databinding

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.melratro.app.android.R

/** The views of fragment_search.xml that the code reads. */
class FragmentSearchBinding(root: View) : LayoutBinding(root) {
    val searchBar: SearchView = root.findViewById(R.id.search_bar)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
}
