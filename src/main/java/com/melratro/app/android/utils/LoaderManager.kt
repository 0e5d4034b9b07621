/*
 * Keeps an in-memory list of FileData progress entries and starts downloads: a single key runs as
 * a WorkManager job, and a folder key has every object listed under it fetched directly. Both
 * download paths stop early when DataStorage already has a local path for the key. An entry must
 * be added before update or inProgress can find it.
 */
package com.melratro.app.android.utils

import android.content.Context
import android.util.Log
import android.view.View
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.melratro.app.android.model.FileData

object LoaderManager {

    /**
     * Duplicate keys are allowed, because add never checks for an existing entry.
     */
    private val files = arrayListOf<FileData>()
    private val aws = AWSManager.shared
    private var downloadWorkRequest: OneTimeWorkRequest? = null

    /**
     * For "docs/a/report.pdf/" the split leaves an empty last piece, which is filtered out, so the
     * name is "report.pdf".
     */
    fun add(key: String) {
        // last non-empty path segment, or "unknown" when there is none
        val filename = key.split("/").filterNot { it.isEmpty() }.lastOrNull() ?: "unknown"
        files.add(FileData(filename, key, 0L, 0L))
    }

    /**
     * Updates every entry with a matching key, so duplicates stay in step; an unknown key changes
     * nothing.
     */
    fun update(key: String, size: Long, downloaded: Long) {
        files.forEach {
            if (it.key == key) {
                it.downloaded = downloaded
                it.size = size
            }
        }
    }

    /**
     * Returns the flag of the first matching entry only.
     */
    fun inProgress(key: String) : Boolean {
        files.forEach {
            if (it.key == key) {
                return it.isDownloading
            }
        }
        return false
    }

    fun downloadFile(context: Context, key: String, view: View) {
        // check in the File already exist on local device or not
        if (DataStorage.defaultDataStorage(context).getLocalFilePath(key) != null) {
            Log.d("LoaderManager: ", "File Already exist")
            return
        }

        // The worker receives the key under the input name "file".
        val data: Data = Data.Builder().putString("file", key).build()
        downloadWorkRequest = OneTimeWorkRequest.Builder(DownloadWorker::class.java)
            .setInputData(data).build()
        WorkManager.getInstance(context).enqueue(downloadWorkRequest!!)
    }

    fun downloadFolder(context: Context, key: String) {
        // check in the File already exist on local device or not
        if (DataStorage.defaultDataStorage(context).getLocalFilePath(key) != null) {
            Log.d("LoaderManager: ", "Folder Already exist")
            return
        }
        aws.listObject(key) { objects ->
            if (objects.isEmpty()) {
                Log.e("AWS: ", "DownloadFolder is empty")
            } else {
                objects.forEach {
                    // Objects with an empty key or zero size are skipped; each remaining one is
                    // fetched and stored under its own key.
                    if (it.key.isNotEmpty() && it.size > 0) {
                        aws.fetchFile(it.key
                        , { stream ->
                            DataStorage.defaultDataStorage(context)
                                .storeFile(it.key, stream, true)
                        }, { error ->
                            Log.e("LoaderManager: ", "AWS fetchFile ${error.message}")
                        })
                    }
                }
            }
        }
    }

    val shared get() =  this
}
