package com.melratro.app.android.model

/**
 * A bucket key that LoaderManager tracks. It is downloading from LoaderManager.add until the
 * completed update gives it its size.
 */
class FileData(
    val name: String,
    val patch: String,
    var size: Long,
    var downloaded: Long
) {
    val isDownloading: Boolean
        get() = size == 0L || downloaded < size
}
