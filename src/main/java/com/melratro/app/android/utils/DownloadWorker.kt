/*
 * Runs a WorkManager job that stores the file named by the "file" input key in offline storage,
 * unless something already exists at that local path. doWork returns success in every case,
 * whether or not the key is present or the existence check and fetch succeed.
 */
package com.melratro.app.android.utils

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters

class DownloadWorker(context: Context?, workerParams: WorkerParameters?) : Worker(context!!, workerParams!!) {
    private val aws = AWSManager.shared

    override fun doWork(): Result {
        val path = inputData.getString("file")

        if (path != null) {
            downloadFile(applicationContext, path)
        }

        return Result.success()
    }

    /**
     * The fetched stream is stored under the unchanged key, without removing a data/ prefix, and
     * fetch failures are ignored.
     */
    fun downloadFile(context: Context, key: String) {
        val stored = DataStorage
            .defaultDataStorage(context)
            .getLocalFilePath(key)
        if (stored != null) {
            Log.d("LoaderManager: ", "File Already exist")
            return
        }
        aws.fileExist(key, { exists, error ->
            if (exists) {
                aws.fetchFile(key, {
                    DataStorage.defaultDataStorage(context).storeFile(key, it)
                },
                    {
                    })
            } else {
                Log.e("LoaderManager: ", error!!.message.toString())
            }
        })
    }
}
