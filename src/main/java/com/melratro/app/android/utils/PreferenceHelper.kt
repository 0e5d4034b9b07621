/*
 * Reads and writes app settings in the default SharedPreferences. It holds a boolean flag, exposed
 * as the isDone extension property, and a favorites list kept as one Gson JSON string under a
 * single key that the save and get methods share.
 */
package com.melratro.app.android.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.melratro.app.android.data.entity.EntityItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object PreferenceHelper {

    fun defaultPreference(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Runs the caller's edits on one Editor and commits them with apply, which updates memory at
     * once and writes to disk in the background.
     */
    private fun SharedPreferences.editMe(operation: (SharedPreferences.Editor) -> Unit) {
        val editMe = edit()
        operation(editMe)
        editMe.apply()
    }

    private const val FLAG_NAME = "storage.isUnzipped"
    private const val FAVORITES = "storage.favorites"

    /**
     * Reads false until a value has been set.
     */
    var SharedPreferences.isDone
        get() = getBoolean(FLAG_NAME, false)
        set(value) = editMe {
            it.putBoolean(FLAG_NAME, value)
        }

    fun saveFavoriteArrayList(context: Context, list: ArrayList<EntityItem>?) {
        val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor: SharedPreferences.Editor = prefs.edit()
        val gson = Gson()
        val json: String = gson.toJson(list)
        editor.putString(FAVORITES, json)
        editor.apply()
    }

    fun getFavoriteArrayList(context: Context): ArrayList<EntityItem> {
        val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val gson = Gson()
        // When no favorites have been saved, or null was saved, this returns an empty list
        // rather than null.
        val json: String? = prefs.getString(FAVORITES, null)
        if (json == null) {
            return ArrayList()
        }
        // The TypeToken keeps the generic element type, so Gson builds EntityItem objects instead
        // of generic maps.
        val type: Type = object : TypeToken<ArrayList<EntityItem?>?>() {}.type
        return gson.fromJson(json, type) ?: ArrayList()
    }

}
