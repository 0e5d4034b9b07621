/*
 * Robolectric tests of the start from SplashActivity: which activity it opens for a signed-out or
 * a remembered user, that the menu and offline preset land under the CMS folder, that the preset
 * unzips only once, and that a menu missing from the bucket leaves the splash screen with an
 * alert. setUp only registers the providers, and nothing is downloaded beforehand, so each test
 * sees the splash screen do its own download.
 */
package com.melratro.app.android

import android.app.Dialog
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melratro.app.android.activity.MainActivity
import com.melratro.app.android.activity.SigninActivity
import com.melratro.app.android.activity.SplashActivity
import com.melratro.app.android.utils.DataStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication() as CMSApplication
    private val cms by lazy { File(app.getExternalFilesDir(null), "CMS") }

    @Before
    fun setUp() = AppHost.setupProviders()

    @Test
    fun signedOutStartDownloadsTheMenuAndOpensSignin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Signed out, the splash must hand over to SigninActivity after writing the menu exactly
        // as the bucket holds it.
        assertEquals(SigninActivity::class.java.name, AppHost.nextActivity(splash)!!.component!!.className)
        val sample = File("stubs/bucket/menu/menuProgressiveAndroid-2024.json").readText()
        assertEquals(sample, File(cms, "menuProgressiveAndroid-2024.json").readText())
        assertTrue(File(cms, "offline/htmls/welcome.html").exists())
    }

    @Test
    fun rememberedUserStartsOnHomeWithTheDownloadedMenu() {
        // A remembered user is the id and role in the shared preferences; loadStoredUserRole reads
        // them into the application before the splash checks who is signed in.
        app.getSharedPreferences(app.getString(R.string.shared_pref_store), 0).edit()
            .putString(app.getString(R.string.auth_user_id), "reader@example.com")
            .putString(app.getString(R.string.auth_user_role), "public").commit()
        app.loadStoredUserRole()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = AppHost.nextActivity(splash)!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        // MainActivity is built with the splash's intent, as a device would start it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val tiles = main.findViewById<RecyclerView>(R.id.recyclerView)
        AppHost.waitFor { tiles.childCount > 0 }
        val titles = (0 until tiles.childCount).map { tiles.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
        assertEquals(listOf("Talks", "Audio talks", "Welcome"), titles)
    }

    @Test
    fun offlinePresetIsUnzippedOnce() {
        val storage = DataStorage.defaultDataStorage(app)
        val page = File(cms, "offline/htmls/welcome.html")
        storage.unzipOfflinePreset { isOK, _ -> assertTrue(isOK) }
        // A second call must not restore a deleted page even though it reports success, so the
        // preset is unpacked only the first time.
        assertTrue(page.delete())
        storage.unzipOfflinePreset { isOK, _ -> assertTrue(isOK) }
        assertFalse(page.exists())
    }

    @Test
    fun failedMenuDownloadShowsAnAlertAndStays() {
        val key = "menu/menuProgressiveAndroid-2024.json"
        val menu = File("stubs/bucket/$key").readBytes()
        // The menu is removed from the bucket (status 204) so the splash's download fails; the
        // finally block puts it back and clears the download state for the other tests.
        assertEquals(204, AppHost.s3("DELETE", key))
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            var alert: Dialog? = null
            AppHost.waitFor { ShadowDialog.getShownDialogs().firstOrNull { it is androidx.appcompat.app.AlertDialog }.also { alert = it } != null }
            assertEquals("java.lang.Error: Data Storage Error", alert!!.findViewById<TextView>(android.R.id.message).text.toString())
            // With a limit of 1, nextActivity must find that no activity was started.
            assertNull(AppHost.nextActivity(splash, 1))
        } finally {
            assertEquals(200, AppHost.s3("PUT", key, menu))
            AppHost.forgetDownloads()
        }
    }
}
