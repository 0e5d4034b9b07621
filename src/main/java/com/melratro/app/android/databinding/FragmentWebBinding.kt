/*
 * Collects every view the web screen may show: a WebView, a PDFView, and a video view with its
 * controller, alongside the back button and the title. All of them are looked up once, so the
 * layout must carry each id even when only one viewer is used.
 */
package com.melratro.app.android.databinding

import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import com.example.vimeoplayer2.UniversalMediaController
import com.example.vimeoplayer2.UniversalVideoView
import com.github.barteksc.pdfviewer.PDFView
import com.melratro.app.android.R

/** The views of fragment_web.xml that the code reads. */
class FragmentWebBinding(root: View) : LayoutBinding(root) {
    val backBtn: ImageButton = root.findViewById(R.id.backBtn)
    val txtNavTitle: TextView = root.findViewById(R.id.txtNavTitle)
    val webView: WebView = root.findViewById(R.id.webView)
    val pdfView: PDFView = root.findViewById(R.id.pdfView)
    val vimeoPlayerView: UniversalVideoView = root.findViewById(R.id.vimeoPlayerView)
    val vimeoPlayerController: UniversalMediaController = root.findViewById(R.id.vimeoPlayerController)
}
