package com.melratro.app.android

import android.app.Application

/**
 * Main Application Object for CMS App
 */
class CMSApplication : Application() {

    /***************************************************************************/
    // member variables
    /***************************************************************************/
    var userId: String = ""
    var userRole: String = ""

    /***************************************************************************/
    // Override methods
    /***************************************************************************/
    override fun onCreate() {
        super.onCreate()
        // The instance is assigned in onCreate, so reading CMSApplication.instance before the
        // application starts throws UninitializedPropertyAccessException.
        instance = this
        // on startup
        loadStoredUserRole()
    }

    /***************************************************************************/
    // public methods
    /***************************************************************************/
    /**
     * Function checkRole
     * @param String: role string
     * @return: true if role is match
     */
    fun checkRole(role: String): Boolean {
        if (userRole == "") {
            // An empty role is written back as "public", so after this check userRole is never
            // empty.
            userRole = "public"
        }
        if (role == "" || role == "public") {
            return true
        }
        // Whole names only: a required role of "admin,editor" accepts a userRole of "editor", and
        // not "edit".
        return role.split(",").any { it.trim() == userRole }
    }

    /**
     * Function setUserRole
     * @param String: userId
     * @param String: role string
     * @param Boolean: isRemember
     * To set user role
     */
    fun setUserRole(userid : String, role: String, isRemember: Boolean = false) {
        userId = userid
        userRole = role

        // Without isRemember the id and role live only in memory and are lost when the process
        // ends.
        if(isRemember){
            val sharedPrefs = getSharedPreferences(
                getString(R.string.shared_pref_store), MODE_PRIVATE
            )

            val sharedPreferencesEdit = sharedPrefs.edit()
            sharedPreferencesEdit.putString(getString(R.string.auth_user_id), userid)
            sharedPreferencesEdit.putString(getString(R.string.auth_user_role), role)
            sharedPreferencesEdit.apply()
        }
    }

    /**
     * Function removeUserRole
     * @param none
     * To remove logged user role from shared preference
     */
    fun removeUserRole() {
        userId = ""
        userRole = ""

        val sharedPrefs = getSharedPreferences(
            getString(R.string.shared_pref_store), MODE_PRIVATE
        )
        // remove the information from SharedPrefs
        val sharedPreferencesEdit = sharedPrefs.edit()
        // clear() removes every key in this preferences file, not just the user id and role.
        sharedPreferencesEdit.clear()
        sharedPreferencesEdit.apply()
    }

    /**
     * Function loadStoredUserRole
     * To load stored user role from shared preference
     */
    fun loadStoredUserRole () {
        val sharedPrefs = getSharedPreferences(
            getString(R.string.shared_pref_store), MODE_PRIVATE
        )
        // try to read the userid and role from share preference
        val name = sharedPrefs.getString(getString(R.string.auth_user_id), "")
        val role = sharedPrefs.getString(getString(R.string.auth_user_role), "")
        // Both values must be non-empty. Otherwise the in-memory fields stay as they are, which is
        // empty at startup.
        if (name != "" && role != "") {
            // has user as member
            userId = name.toString()
            userRole = role.toString()
        }
    }

    /**
     * Function isLoggedIn
     * @param none
     * To check user logged in
     */
    fun isLoggedIn(): Boolean {
        // Logged-in state depends only on userId; the role is ignored.
        return userId != ""
    }

    companion object {
        lateinit var instance: CMSApplication
            private set
    }

}
