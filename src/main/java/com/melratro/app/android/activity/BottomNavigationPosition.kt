package com.melratro.app.android.activity

import androidx.annotation.IdRes
import com.melratro.app.android.R

/**
 * position follows declaration order 0 to 4, and id is the menu item id that
 * findNavigationPositionById compares against.
 */
enum class BottomNavigationPosition(val position: Int, @IdRes val id: Int) {
    HOME(0, R.id.home),
    FAVORITE(1, R.id.favorites),
    SEARCH(2, R.id.search),
    MEDIA(3, R.id.media),
    MORE(4, R.id.more);
}
