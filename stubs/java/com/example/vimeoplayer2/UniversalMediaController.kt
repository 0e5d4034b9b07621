// Stand-in for the Vimeo player's controller (not served by any registry): a plain view.
package com.example.vimeoplayer2

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class UniversalMediaController(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
