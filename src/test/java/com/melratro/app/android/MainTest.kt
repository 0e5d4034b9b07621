/*
 * Robolectric tests of the main screen: each test sets a user role, builds MainActivity, then
 * drives it by tapping rows and bottom-navigation items, checking which fragment sits in
 * R.id.fragment and which titles its RecyclerView shows. setUp registers the providers and
 * downloads the menu through AppHost before any activity exists, so the screens read that
 * downloaded menu unless a test deletes or rewrites the file first. The helpers share the lateinit
 * main that open() sets, so open() must run before shown(), list(), tap() or tab(). Every click is
 * followed by idling the main looper so fragment transactions and list updates have run before any
 * assertion.
 */
package com.melratro.app.android

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melratro.app.android.activity.MainActivity
import com.melratro.app.android.fragment.AutoNodeFragment
import com.melratro.app.android.fragment.FavoriteFragment
import com.melratro.app.android.fragment.HomeFragment
import com.melratro.app.android.fragment.MenuFragment
import com.melratro.app.android.fragment.MoreFragment
import com.melratro.app.android.fragment.SearchFragment
import com.melratro.app.android.fragment.SignoutFragment
import com.melratro.app.android.fragment.WebFragment
import com.melratro.app.android.utils.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainTest {
    private val app = RuntimeEnvironment.getApplication() as CMSApplication
    /**
     * The downloaded menu; tests delete or overwrite it before open() to change what the home
     * screen is built from.
     */
    private val menu by lazy { File(app.getExternalFilesDir(null), "CMS/menuProgressiveAndroid-2024.json") }
    /**
     * Set only by open(); every helper below reads it, and a second open() replaces it with a
     * fresh activity.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        AppHost.setupProviders()
        AppHost.downloadMenu(app)
    }

    /**
     * The role is stored before the activity is built, so the home tiles follow it, e.g. "member"
     * adds "Members' corner" to the three public tiles.
     */
    private fun open(role: String = "public"): MainActivity {
        app.setUserRole("reader@example.com", role)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return main
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The fragment now in the R.id.fragment container; the !! throws if the container is empty.
     */
    private fun shown(): Fragment = main.supportFragmentManager.findFragmentById(R.id.fragment)!!

    private fun list(): RecyclerView = shown().requireView().findViewById(R.id.recyclerView)

    private fun titles() = AppHost.titles(list())

    private fun tap(title: String, view: Int? = null) {
        val list = list()
        titles()
        // Only rows attached to the list as children are searched, and first() throws
        // NoSuchElementException when no row's tvTitle equals the title.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvTitle).text == title }
        (if (view == null) row else row.findViewById(view)).performClick()
        idle()
    }

    private fun tab(id: Int) {
        main.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun bottomNavigationSwapsTheTabsByTag() {
        open()
        assertTrue(main.supportFragmentManager.findFragmentByTag(HomeFragment.TAG) === shown())
        for ((id, type) in listOf(R.id.favorites to FavoriteFragment::class.java, R.id.search to SearchFragment::class.java,
                R.id.more to MoreFragment::class.java, R.id.home to HomeFragment::class.java)) {
            tab(id)
            assertEquals(type, shown().javaClass)
            assertEquals(type.simpleName, shown().tag)
        }
    }

    @Test
    fun homeKeepsTilesByRoleWithIconsByName() {
        open()
        assertEquals(listOf("Talks", "Audio talks", "Welcome"), titles())
        // Three tiles give one column; in homeUsesTwoColumnsAboveSevenTiles, eight give two.
        assertEquals(1, (list().layoutManager as GridLayoutManager).spanCount)
        open("member")
        assertEquals(listOf("Talks", "Audio talks", "Welcome", "Members' corner"), titles())
    }

    @Test
    fun homeShowsTheBundledMenuBeforeAnyDownload() {
        // delete() is true only if setUp's download left the file, so this also checks the
        // download; without the file the bundled menu is used, whose home has only "Welcome".
        assertTrue(menu.delete())
        open()
        assertEquals(listOf("Welcome"), titles())
    }

    @Test
    fun homeUsesTwoColumnsAboveSevenTiles() {
        val tile = """{"name": "Tile", "type": "IYWebNode", "target": "https://www.example.com/"}"""
        // A minimal menu: one Home tab whose target names the "home" list, filled with eight
        // copies of one web tile; joinToString's ", " separator keeps the array valid JSON.
        menu.writeText("""{"tab_data": [{"name": "Home", "type": "IYMenuNode", "target": "home"}],
            "menu_data": {"meta_data": {"app_version": 2.0}, "home": [${List(8) { tile }.joinToString()}]}}""")
        open()
        assertEquals(2, (list().layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun menusOpenToAnyDepthAndGoBack() {
        open()
        tap("Talks")
        assertEquals("Talks", shown().requireView().findViewById<TextView>(R.id.txtNavTitle).text)
        assertEquals("Guide (PDF)", titles()[1])
        tap("More talks")
        // Nested menus reuse MenuFragment, here two levels below home.
        assertTrue(shown() is MenuFragment)
        assertEquals(listOf("Audio talks offline"), titles())
        // The back button restores the parent menu together with its title.
        shown().requireView().findViewById<View>(R.id.backBtn).performClick()
        idle()
        assertEquals("Talks", shown().requireView().findViewById<TextView>(R.id.txtNavTitle).text)
        tap("Website")
        assertTrue(shown() is WebFragment)
    }

    @Test
    fun aFavouriteIsAddedOnceAndCanBeDeleted() {
        open()
        tap("Talks")
        tap("Programme", R.id.ivFavorite)
        // A second tap on the same star must not add a duplicate: the saved list stays at one
        // item.
        tap("Programme", R.id.ivFavorite)
        val saved = PreferenceHelper.getFavoriteArrayList(app)
        assertEquals(1, saved.size)
        assertEquals("IYWebNode", saved[0].type)
        // The stored favourite keeps the node's type and its download flag.
        assertTrue(saved[0].download)

        // A fresh activity, so the favourites tab must show what was saved.
        open()
        tab(R.id.favorites)
        assertEquals(listOf("Programme"), titles())
        tap("Programme")
        assertTrue(shown() is WebFragment)
        // Returns from the page to the favourites list so the delete icon can be tapped.
        main.supportFragmentManager.popBackStackImmediate()
        tap("Programme", R.id.ivDelete)
        assertEquals(emptyList<String>(), titles())
        assertEquals(0, PreferenceHelper.getFavoriteArrayList(app).size)

        // A null list saved directly must show as an empty favourites tab once the tab is left and
        // entered again.
        PreferenceHelper.saveFavoriteArrayList(app, null)
        tab(R.id.home)
        tab(R.id.favorites)
        assertEquals(emptyList<String>(), titles())
    }

    @Test
    fun searchMatchesNamesInAnyCaseAndHidesOnAnEmptyQuery() {
        open()
        tab(R.id.search)
        val search = shown().requireView().findViewById<SearchView>(R.id.search_bar)
        search.setQuery("pdf", false)
        idle()
        assertEquals(listOf("Guide (PDF)", "Brochure (PDF)"), titles())
        // No idle here: the list is expected to hide as soon as the query is cleared.
        search.setQuery("", false)
        assertEquals(View.INVISIBLE, list().visibility)
        search.setQuery("AUDIO TALKS", false)
        idle()
        // Names match when they contain the query in any case, and the same name reached from two
        // places in the menu is listed twice.
        assertEquals(listOf("Audio talks", "Audio talks offline", "Audio talks"), titles())
        tap("Audio talks offline")
        assertTrue(shown() is AutoNodeFragment)
    }

    @Test
    fun mediaTabListsTheMediaSection() {
        open()
        tab(R.id.media)
        assertEquals(listOf("Audio talks", "Opening video"), titles())
        tap("Opening video")
        assertEquals(View.VISIBLE, shown().requireView().findViewById<View>(R.id.vimeoPlayerView).visibility)
    }

    @Test
    fun moreTabSkipsTheMainTabsAndEndsWithSignOut() {
        open()
        tab(R.id.more)
        // The list starts with a "More" entry and ends with the account rows; the entries shown as
        // bottom tabs are not listed.
        assertEquals(listOf("More", "News", "Contact us", "Privacy policy", "Contact app support", "Remove my account", "Sign out"), titles())
        // Row 1, "News", must carry an icon drawable.
        val icon = list().getChildAt(1).findViewById<ImageView>(R.id.imageView).drawable
        assertNotEquals(null, icon)
        tap("News")
        assertTrue(shown() is WebFragment)
        main.supportFragmentManager.popBackStackImmediate()
        tap("Sign out")
        assertTrue(shown() is SignoutFragment)
    }
}
