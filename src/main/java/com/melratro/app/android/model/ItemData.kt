package com.melratro.app.android.model

/**
 * A node of a bucket folder (AWSManager.listFiles) or of its offline copy
 * (DataStorage.getOfflineData). itemType 1 marks a child row of AutoNodeAdapter, any other value a
 * parent row.
 */
class ItemData(
    val name: String,
    val type: String,
    val target: String?,
    subItems: ArrayList<ItemData>? = null,
    var expanded: Boolean = false,
    var itemType: Int = 0,
    localPath: String? = null,
    val download: Boolean = false,
    progress: Int = 0
) {
    var subItems: ArrayList<ItemData> = subItems ?: ArrayList()
}
