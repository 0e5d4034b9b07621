/*
 * Hosts the bottom navigation and shows one fragment at a time in R.id.fragment. A selected item
 * is turned into a BottomNavigationPosition, and that position's tag and fragment drive a replace
 * transaction. A fresh start shows HOME, and hideKeyboard is a static helper that any activity can
 * call.
 */
package com.melratro.app.android.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melratro.app.android.R

/**
 * The main screen: the bottom navigation swaps the fragment of the selected position into
 * R.id.fragment.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        navigation.setOnItemSelectedListener { item ->
            switchFragment(findNavigationPositionById(item.itemId))
            // Returning true lets the navigation view show the item as selected.
            true
        }
        // When the activity is recreated, the fragment manager restores the shown fragment by
        // itself, so HOME is only forced on a fresh start.
        if (savedInstanceState == null) {
            switchFragment(BottomNavigationPosition.HOME)
        }
    }

    /** Shows the position's fragment, reusing the one already added under its tag. */
    private fun switchFragment(position: BottomNavigationPosition) {
        val fragment = supportFragmentManager.findFragmentByTag(position.getTag())
            ?: position.createFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment, fragment, position.getTag())
            .commit()
    }

    companion object {
        fun hideKeyboard(activity: Activity) {
            val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // With no focused view, a new unattached view is used so there is still a view to ask
            // for a window token.
            val view = activity.currentFocus ?: View(activity)
            manager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
