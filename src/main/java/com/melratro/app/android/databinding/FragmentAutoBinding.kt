/*
 * Holds the auto screen's back button, title, list and JcPlayerView, each found once when the
 * binding is built. A layout lacking any of these ids makes construction throw.
 */
package com.melratro.app.android.databinding

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melratro.app.android.R
import com.tom.jcplayer.view.JcPlayerView

/** The views of fragment_auto.xml that the code reads. */
class FragmentAutoBinding(root: View) : LayoutBinding(root) {
    val backBtn: ImageButton = root.findViewById(R.id.backBtn)
    val txtNavTitle: TextView = root.findViewById(R.id.txtNavTitle)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val player: JcPlayerView = root.findViewById(R.id.player)
}
