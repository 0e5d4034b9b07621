/*
 * Robolectric tests of the page screen (WebFragment) and the folder screen (AutoNodeFragment),
 * each put straight into MainActivity's R.id.fragment container with a "target", "name" and
 * "download" bundle instead of being reached by taps. page() reports which of the web, PDF and
 * Vimeo views is visible and what the WebView last loaded, which shows how a target is resolved:
 * full URLs as given, paths found under CMS/offline as file URLs, and other paths against
 * AppHost.bucket. setUp downloads the menu and unzips the offline preset before building the
 * activity. Tests add or remove bucket objects through AppHost.s3 and check its HTTP status.
 */
package com.melratro.app.android

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melratro.app.android.activity.MainActivity
import com.melratro.app.android.fragment.AutoNodeFragment
import com.melratro.app.android.fragment.WebFragment
import com.melratro.app.android.utils.AWSManager
import com.melratro.app.android.utils.DataStorage
import com.melratro.app.android.utils.LoaderManager
import com.tom.jcplayer.view.JcPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PagesTest {
    private val app = RuntimeEnvironment.getApplication() as CMSApplication
    /**
     * Where the offline preset is unzipped and where downloads flagged for offline use are
     * written.
     */
    private val offline by lazy { File(app.getExternalFilesDir(null), "CMS/offline") }
    /**
     * Kept so a test can drive the activity's lifecycle, as aPageLoadsAgainWhenTheAppReturnsToIt
     * does.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        AppHost.setupProviders()
        AppHost.downloadMenu(app)
        // Unzipped before the activity starts so that htmls/welcome.html exists locally; the
        // result callback is ignored.
        DataStorage.defaultDataStorage(app).unzipOfflinePreset { _, _ -> }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The name is set to the target itself; commitNow puts the fragment in place at once, and the
     * idle then runs what its views posted.
     */
    private fun <T : Fragment> show(fragment: T, target: String, download: Boolean = false): T {
        fragment.arguments = Bundle().apply {
            putString("target", target)
            putString("name", target)
            putBoolean("download", download)
        }
        main.supportFragmentManager.beginTransaction().replace(R.id.fragment, fragment).commitNow()
        idle()
        return fragment
    }

    /** The one view of the page screen that is shown, and what the WebView loaded. */
    private fun page(target: String, download: Boolean = false): Pair<Int, String?> {
        val view = show(WebFragment(), target, download).requireView()
        val shown = listOf(R.id.webView, R.id.pdfView, R.id.vimeoPlayerView).filter { view.findViewById<View>(it).visibility == View.VISIBLE }
        // Exactly one of the three views may be visible for any target.
        assertEquals(1, shown.size)
        // The URL is null when the WebView loaded nothing, as when the PDF or Vimeo view is used.
        return shown[0] to shadowOf(view.findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    @Test
    fun pageScreenShowsEachKindOfTarget() {
        // A plain web URL and a Vimeo event URL load unchanged in the WebView, while the URL of a
        // single numbered Vimeo video goes to the Vimeo player view.
        assertEquals(R.id.webView to "https://www.example.com/", page("https://www.example.com/"))
        assertEquals(R.id.pdfView, page(AppHost.bucket + "apps/talks/guide.pdf").first)
        assertEquals(R.id.webView to "https://vimeo.com/event/1234567", page("https://vimeo.com/event/1234567"))
        assertEquals(R.id.vimeoPlayerView, page("https://vimeo.com/76979871").first)
        // A relative target present under the offline folder loads as a file URL of that local
        // copy.
        assertEquals(R.id.webView to "file://${File(offline, "htmls/welcome.html").absolutePath}", page("htmls/welcome.html"))
        val (view, url) = page("talks/programme.html")
        assertEquals(R.id.webView, view)
        // A relative target not stored offline is loaded from the bucket under apps/, with a query
        // string added.
        assertTrue(url!!.startsWith(AppHost.bucket + "apps/talks/programme.html?"))
        assertEquals(R.id.pdfView, page("talks/guide.pdf").first)
        // An object put into the bucket during the test resolves the same way.
        assertEquals(200, AppHost.s3("PUT", "apps/a.md", "A".toByteArray()))
        assertTrue(page("a.md").second!!.startsWith(AppHost.bucket + "apps/a.md?"))
    }

    @Test
    fun aPageLoadsAgainWhenTheAppReturnsToIt() {
        val web = show(WebFragment(), "https://www.example.com/").requireView().findViewById<WebView>(R.id.webView)
        // A full pause-to-resume cycle must keep the same WebView undestroyed, still on the page.
        controller.pause().stop().restart().start().resume()
        idle()
        assertFalse(shadowOf(web).wasDestroyCalled())
        assertEquals("https://www.example.com/", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aPdfThatFailsToOpenDismissesTheLoadingDialog() {
        show(WebFragment(), AppHost.bucket + "apps/talks/missing.pdf")
        // A PDF missing from the bucket must not leave the loading dialog up; waitFor is given a
        // limit of 10.
        assertTrue(AppHost.waitFor(10) { !ShadowDialog.getLatestDialog().isShowing })
    }

    @Test
    fun aPageWithTheDownloadFlagIsStoredThenReadLocally() {
        val stored = File(offline, "talks/programme.html")
        // With download set, the fetched page is written under the offline folder and must match
        // the bucket's file in stubs/bucket; the next showing, without the flag, loads that local
        // file.
        page("talks/programme.html", true)
        assertTrue(AppHost.waitFor { stored.exists() && stored.length() > 0 })
        assertEquals(File("stubs/bucket/apps/talks/programme.html").readText(), stored.readText())
        assertEquals(R.id.webView to "file://${stored.absolutePath}", page("talks/programme.html"))
    }

    @Test
    fun fetchFileRefusesAKeyStillDownloading() {
        // A key already in LoaderManager.shared counts as in progress, and fetchFile reports it
        // through its error callback instead of fetching.
        LoaderManager.shared.add("talks/guide.pdf")
        var error: String? = null
        AWSManager.shared.fetchFile("talks/guide.pdf", { it.close() }, { error = it.message })
        assertEquals("File Already downloading...", error)
        // Clears the shared download state so later tests do not see this key.
        AppHost.forgetDownloads()
    }

    @Test
    fun folderScreenListsTheBucketFolderAndPlaysTheChosenAudio() {
        // Robolectric's MediaPlayer needs media info for a data source; this gives every source
        // 1000 ms and no preparation delay, so playback starts on idle.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val folder = show(AutoNodeFragment(), "talks/").requireView()
        val list = folder.findViewById<RecyclerView>(R.id.recyclerView)
        // The first folder's audio is listed right under it, then the second folder, then the
        // files without extensions; only that first folder's audio is in the playlist.
        assertEquals(listOf("week1", "01-intro", "02-session", "week2", "programme", "guide"), AppHost.titles(list))
        val player = folder.findViewById<JcPlayerView>(R.id.player)
        assertEquals(listOf("01-intro", "02-session"), player.myPlaylist.map { it.title })

        // Row 2 is "02-session": tapping an audio row shows the player and plays it, with its
        // title in the player's first child view.
        list.getChildAt(2).performClick()
        idle()
        assertEquals(View.VISIBLE, player.visibility)
        assertTrue(player.isPlaying)
        assertEquals("02-session", (player.getChildAt(0) as TextView).text)

        // Row 3 is week2: opening it lists week2's audio instead of week1's and replaces the
        // playlist with it.
        list.getChildAt(3).performClick()
        idle()
        assertEquals(listOf("week1", "week2", "01-closing", "programme", "guide"), AppHost.titles(list))
        assertEquals(listOf("01-closing"), player.myPlaylist.map { it.title })
        // Row 3 is now "programme", a page, so the tap opens WebFragment.
        list.getChildAt(3).performClick()
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment) is WebFragment)
    }

    @Test
    fun aFolderWhoseFirstParentHoldsOnlyACoverShowsNoPlayer() {
        // Folder keys end in "/" and are put with empty bodies; the cover's bytes are copied from
        // the talks folder.
        for (key in listOf("apps/covers/", "apps/covers/a/")) assertEquals(200, AppHost.s3("PUT", key, ByteArray(0)))
        assertEquals(200, AppHost.s3("PUT", "apps/covers/a/cover.jpg", File("stubs/bucket/apps/talks/week1/cover.jpg").readBytes()))
        val folder = show(AutoNodeFragment(), "covers/").requireView()
        assertEquals(listOf("a"), AppHost.titles(folder.findViewById(R.id.recyclerView)))
        // The first subfolder holds only a cover image, so the player gets no audio and stays
        // GONE.
        assertEquals(View.GONE, folder.findViewById<View>(R.id.player).visibility)
    }

    @Test
    fun aFolderWithTheDownloadFlagIsStoredAndShownOffline() {
        // With download set, the folder's files, including those in subfolders, are stored under
        // the offline folder.
        show(AutoNodeFragment(), "talks/", true)
        for (key in listOf("talks/week1/01-intro.mp3", "talks/week2/cover.jpg", "talks/guide.pdf")) {
            assertTrue(key, File(offline, key).exists())
        }
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the second showing must build the list from the stored files.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val folder = show(AutoNodeFragment(), "talks/", true).requireView()
        val list = folder.findViewById<RecyclerView>(R.id.recyclerView)
        val rows = AppHost.titles(list)
        // Offline the row order is not fixed, so only the set of non-audio rows is compared; the
        // audio rows, named from "0", must match the playlist order.
        assertEquals(listOf("guide", "programme", "week1", "week2"), rows.filter { !it.startsWith("0") }.sorted())
        val player = folder.findViewById<JcPlayerView>(R.id.player)
        assertEquals(rows.filter { it.startsWith("0") }, player.myPlaylist.map { it.title })
        list.getChildAt(rows.indexOfFirst { it.startsWith("0") }).performClick()
        idle()
        assertTrue(player.isPlaying)
    }
}
