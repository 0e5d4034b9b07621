// Stand-in for the Vimeo player's video view (not served by any registry): Android's own VideoView
// that takes the stand-in controller.
package com.example.vimeoplayer2

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

class UniversalVideoView(context: Context, attrs: AttributeSet?) : VideoView(context, attrs) {
    var controller: UniversalMediaController? = null
        private set

    fun setMediaController(controller: UniversalMediaController?) {
        this.controller = controller
    }
}
