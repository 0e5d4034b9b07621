/*
 * Maps each bottom-navigation tab to a fixed position index and a menu item id, and derives the
 * fragment and tag shown for that tab. findNavigationPositionById turns a selected item id back
 * into an entry, falling back to HOME when no entry matches, so the result is never null.
 * createFragment then builds a new fragment for that entry, and getTag gives the tag string of the
 * same fragment class.
 */
package com.melratro.app.android.activity

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.melratro.app.android.R

import com.melratro.app.android.fragment.FavoriteFragment
import com.melratro.app.android.fragment.HomeFragment
import com.melratro.app.android.fragment.MediaFragment
import com.melratro.app.android.fragment.MoreFragment
import com.melratro.app.android.fragment.SearchFragment

/**
 * Position values run 0 to 4 in declaration order, so each equals the entry's ordinal; the ids
 * come from R.id resources.
 */
enum class BottomNavigationPosition(val position: Int, @IdRes val id: Int) {
    HOME(0, R.id.home),
    FAVORITE(1, R.id.favorites),
    SEARCH(2, R.id.search),
    MEDIA(3, R.id.media),
    MORE(4, R.id.more);
}

/**
 * To return selected navigation position by id
 *
 * @param Int: id
 * @return selected navigation position
 */
fun findNavigationPositionById(id: Int): BottomNavigationPosition =
    if (id == BottomNavigationPosition.HOME.id) { BottomNavigationPosition.HOME }
    else if (id == BottomNavigationPosition.FAVORITE.id) { BottomNavigationPosition.FAVORITE }
    else if (id == BottomNavigationPosition.SEARCH.id) { BottomNavigationPosition.SEARCH }
    else if (id == BottomNavigationPosition.MEDIA.id) { BottomNavigationPosition.MEDIA }
    else if (id == BottomNavigationPosition.MORE.id) { BottomNavigationPosition.MORE }
    else BottomNavigationPosition.HOME

/**
 * Function to return main fragment and pass to below activity
 */
fun BottomNavigationPosition.createFragment(): Fragment {
    // The when covers all five entries with no else branch, so adding an entry without a branch
    // here fails to compile.
    return when (this) {
        BottomNavigationPosition.HOME -> HomeFragment.newInstance()
        BottomNavigationPosition.FAVORITE -> FavoriteFragment.newInstance()
        BottomNavigationPosition.SEARCH -> SearchFragment.newInstance()
        BottomNavigationPosition.MEDIA -> MediaFragment.newInstance()
        BottomNavigationPosition.MORE -> MoreFragment.newInstance()
    }
}

/**
 * Function to return tag
 */
fun BottomNavigationPosition.getTag(): String {
    // Each entry returns the TAG of the same fragment class that createFragment builds for it, so
    // a fragment and its tag always come from one class.
    return when (this) {
        BottomNavigationPosition.HOME -> HomeFragment.TAG
        BottomNavigationPosition.FAVORITE -> FavoriteFragment.TAG
        BottomNavigationPosition.SEARCH -> SearchFragment.TAG
        BottomNavigationPosition.MEDIA -> MediaFragment.TAG
        BottomNavigationPosition.MORE -> MoreFragment.TAG
    }
}
