package com.melratro.app.android.data.entity

/**
 * A saved favourite, kept in the preferences as JSON by PreferenceHelper.
 */
class EntityItem(
    val name: String,
    val target: String,
    nodeType: String,
    isDownload: Boolean
) {
    val type: String = nodeType
    val download: Boolean = isDownload
}
