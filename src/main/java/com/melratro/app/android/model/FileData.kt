package com.melratro.app.android.model

/**
 * A bucket key that LoaderManager tracks. It is downloading from LoaderManager.add until the
 * completed update sets what was downloaded.
 */
class FileData(
    val name: String,
    val key: String,
    var size: Long,
    downloaded: Long
) {
    var isDownloading = true
        private set

    var downloaded: Long = downloaded
        set(value) {
            field = value
            isDownloading = false
        }
}
