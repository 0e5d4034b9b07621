// Stand-in for JcPlayer (audio player library, not served by any registry).
package com.tom.jcplayer.general.errors

import com.tom.jcplayer.model.JcAudio

interface OnInvalidPathListener {
    fun onPathError(jcAudio: JcAudio)
}
