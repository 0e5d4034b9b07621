// Stand-in for JcPlayer (audio player library, not served by any registry): what the player reports.
package com.tom.jcplayer.general

import com.tom.jcplayer.model.JcAudio

class JcStatus(val jcAudio: JcAudio?, val duration: Long, val currentPosition: Long) {
    override fun toString() = "JcStatus(${jcAudio?.title}, $currentPosition of $duration ms)"
}
