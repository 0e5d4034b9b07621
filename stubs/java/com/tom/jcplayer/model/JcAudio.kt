// Stand-in for JcPlayer (audio player library, not served by any registry): an audio of the playlist,
// from a URL or a local file.
package com.tom.jcplayer.model

class JcAudio private constructor(val title: String, val path: String?) {
    override fun toString() = "JcAudio($title, $path)"

    companion object {
        @JvmStatic
        fun createFromURL(title: String, url: String?) = JcAudio(title, url)

        @JvmStatic
        fun createFromFilePath(title: String, filePath: String?) = JcAudio(title, filePath)
    }
}
