package com.melratro.app.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.WorkInfo
import androidx.work.WorkQuery
import androidx.work.impl.WorkManagerImpl
import com.melratro.app.android.utils.DataStorage
import com.melratro.app.android.utils.LoaderManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The host's part in tests: what Android would do around the app, and waiting for its threads. */
object AppHost {
    /** The S3 stand-in's bucket, as a URL ending in "/". */
    val bucket = System.getProperty("s3.endpoint") + "/example-app-bucket/"

    /**
     * Starts the manifest's providers. App Startup and WorkManager keep their instances in static
     * fields that outlive a test's application: they are dropped first.
     */
    fun setupProviders() {
        // Work that an earlier test left running would store files through its own context
        WorkManagerImpl.getInstance()?.let { work ->
            waitFor { work.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING)).get().isEmpty() }
        }
        listOf(AppInitializer::class.java to "sInstance", WorkManagerImpl::class.java to "sDefaultInstance",
            WorkManagerImpl::class.java to "sDelegatedInstance").forEach { (type, field) ->
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    /** Runs the main looper until the condition holds; false when it does not within the time. */
    fun waitFor(seconds: Int = 30, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** Lays the list out whole and gives the titles of its rows. */
    fun titles(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 10000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
    }

    fun nextActivity(activity: Activity, seconds: Int = 30): Intent? {
        var next: Intent? = null
        waitFor(seconds) { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next
    }

    /** Sends a request for a key of the S3 stand-in's bucket; gives the status code. */
    fun s3(method: String, key: String, body: ByteArray? = null): Int {
        val connection = URL(bucket + key).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body) }
        }
        return connection.responseCode.also { connection.disconnect() }
    }

    /** Puts the downloaded menu in place, as the splash screen does. */
    fun downloadMenu(context: Context) {
        File(context.getExternalFilesDir(null), "CMS").mkdirs()
        DataStorage.defaultDataStorage(context).updateMenu { isOK, error -> check(isOK) { "$error" } }
    }

    /** Forgets the keys LoaderManager tracks: a failed fetch stays "downloading" for the process. */
    fun forgetDownloads() {
        (LoaderManager::class.java.getDeclaredField("files").apply { isAccessible = true }.get(null) as ArrayList<*>).clear()
    }
}
