/*
 * Writes streams to disk. unzip extracts an archive entry by entry under a folder and reports
 * success as a Boolean, and createFile copies one stream into a named file. Both create any
 * missing folders.
 */
package com.melratro.app.android.utils

import android.util.Log
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream

object FileHelper {

    /**
     * Extracts every entry under dir, creating folders as needed. Returns false when anything
     * fails.
     */
    fun unzip(zip: ZipInputStream, dir: String): Boolean {
        try {
            // use closes the archive whether extraction finishes or throws.
            zip.use {
                var entry = it.nextEntry
                while (entry != null) {
                    val file = File(dir, entry.name)
                    if (entry.isDirectory) {
                        file.mkdirs()
                    } else {
                        file.parentFile!!.mkdirs()
                        // copyTo stops at the end of the current entry, so each file gets only its
                        // own bytes.
                        file.outputStream().use { out -> it.copyTo(out) }
                    }
                    entry = it.nextEntry
                }
            }
            return true
        } catch (e: IOException) {
            Log.e("FileHelper", "unzip: $e")
            return false
        }
    }

    /**
     * Writes data to dir/name, creating dir, and closes data.
     */
    fun createFile(data: InputStream, dir: String, name: String) {
        File(dir).mkdirs()
        // Both the input and the file stream are closed, even when copying throws.
        data.use { File(dir, name).outputStream().use { out -> it.copyTo(out) } }
    }
}
