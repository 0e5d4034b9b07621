package com.melratro.app.android.data.entity

/**
 * A row of the More tab.
 */
class MoreMenuItem(
    val name: String,
    val target: String,
    val type: String,
    val download: Boolean
)
