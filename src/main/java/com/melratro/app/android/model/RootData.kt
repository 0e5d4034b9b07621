package com.melratro.app.android.model

import com.google.gson.JsonObject

/**
 * A menu file (bundled assets/menu.json or the downloaded one): the tabs, and the sections that
 * tabs and nodes name as their target, with meta_data.app_version among them.
 */
class RootData(
    val tab_data: ArrayList<TabData>,
    val menu_data: JsonObject
)

class TabData(
    val name: String,
    val type: String,
    val target: String?
)
