/*
 * Keeps one shared store of app content under the external files directory's CMS folder. That
 * content is a downloaded menu JSON file, an offline folder unpacked once from the bundled
 * htmls.zip asset, and individual files written there on request. defaultDataStorage must run
 * first, because it sets the context and the menu file location that the other methods dereference
 * with !!. Menu reads compare the downloaded JSON with the bundled menu.json asset and keep the
 * one with the higher app_version, and findTarget looks up a single array inside that menu's data.
 */
package com.melratro.app.android.utils

import android.content.Context
import android.net.Uri
import android.util.Log
import com.melratro.app.android.model.ItemData
import com.melratro.app.android.model.RootData
import com.google.gson.Gson
import com.google.gson.JsonArray
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipInputStream

object DataStorage {

    private val shared = this
    private var localMenuFile: Uri? = null
    var context : Context? = null

    /**
     * Stores the context and builds the menu file path from the CMS folder and the menu file name.
     * If the external files directory is unavailable, the NPE is logged and localMenuFile keeps
     * its previous value.
     */
    fun defaultDataStorage(context: Context) : DataStorage {
        DataStorage.context = context
        try {
            val fileName = AWSManager.shared.menuFileName
            localMenuFile = Uri.parse(DataStorage.context!!.getExternalFilesDir(null)!!.absolutePath +
                    "/CMS/$fileName")
        }
        catch (e: NullPointerException) {
            Log.d("Bad", "NPE")
        }
        catch (e: Exception) {
        }
        return shared
    }

    /**
     * Extracts at most once while the preference flag is set: later calls short-circuit with
     * success. The flag is written only after FileHelper.unzip reports success, so a failed
     * extraction runs again on the next call.
     */
    fun unzipOfflinePreset(completion: (Boolean, Error?) -> Unit) {

        val preferences = PreferenceHelper.defaultPreference(this.context!!)
        val isDone = with(PreferenceHelper) { preferences.isDone }

        if (isDone) {
            Log.d("Error: ", "ZIP: Already unzipped.")
            completion(true, null)
            return
        }

        val filePath = Uri.fromFile(File("//android_asset/htmls.zip"))
        if (filePath == null) {
            Log.d("Error: ", "ZIP: Can't find archive !")
            completion(false, Error("ZIP: Can't find archive !"))
        }

        val iStream = this.context!!.assets.open("htmls.zip")
        val unzipLocation = this.getOfflineDirectory() + "/htmls"
        val unzipped = FileHelper.unzip(ZipInputStream(iStream), unzipLocation)

        if (unzipped) {
            with(PreferenceHelper) { preferences.isDone = true }
            completion(true, null)
        } else {
            Log.d("Error: ", "ZIP: Extraction of ZIP archive failed with error")
            completion(false, Error("ZIP: Extraction of ZIP archive failed with error"))
        }
    }

    /**
     * Returns the offline folder path, or null when the context or the external files directory is
     * missing.
     */
    private fun getOfflineDirectory() : String? {
        try {
            return this.context!!.getExternalFilesDir(null)!!.absolutePath + "/CMS/offline"
        } catch (e: NullPointerException) {
            Log.d("Bad", "NPE")
        } catch (e: Exception) {
        }
        return null
    }


    /**
     * Copies the fetched stream into the local menu file in 1 KB chunks, replacing its previous
     * contents. A read of zero or fewer bytes ends the copy, and completion(true) is called only
     * after both streams are closed.
     */
    fun updateMenu(completion: (Boolean, Error?) -> Unit) {
        AWSManager.shared.fetchFile(
            AWSManager.shared.menuFilePath, {
                val path = localMenuFile!!.path!!
                val file = File(path)
                val outputStream = FileOutputStream(file)
                val buff = ByteArray(1024)
                while (true) {
                    val read = it.read(buff)
                    if (read <= 0) break
                    outputStream.write(buff, 0, read)
                }
                it.close()
                outputStream.close()
                completion(true, null)
            },
            {
                completion(false, Error("Data Storage Error"))
            })
    }

    /**
     * Each folder becomes an IYAutoNode carrying its own children, and each file becomes an
     * IYWebNode named without its last extension, so "a.b.html" becomes "a.b".
     */
    fun getOfflineData(key: String) : ArrayList<ItemData> {
        val path = this.getOfflineDirectory() + "/" + key
        val list = ArrayList<ItemData>()

        // Direct children only, each with its path under the offline folder.
        File(path).walkTopDown().maxDepth(1).drop(1).forEach {
            if (it.isDirectory) {
                list.add(getContentOfDir(key + "/" + it.name, it.name))
            }
            else {
                // Empty segments are dropped before the extension, so "report.pdf" gives "report"
                // while ".hidden" gives ["hidden"] and then the empty name "".
                val name = it.name.split(".").filter { it1 -> it1 != "" }.dropLast(1).joinToString(".")
                list.add(ItemData(name, "IYWebNode", key + "/" + it.name))
            }
        }
        return list
    }

    /**
     * Builds a folder node only one level deep. Nested folders are added as IYAutoNode items with
     * no subItems passed, and the children are sorted by name when there are at least two.
     */
    private fun getContentOfDir(key: String, name: String) : ItemData {
        val itemData = ItemData(name, "IYAutoNode", key, subItems = ArrayList<ItemData>())
        File(this.getOfflineDirectory() + "/" + key).walkTopDown().maxDepth(1).drop(1).forEach {
            if (it.isDirectory) {
                itemData.subItems.add(ItemData(it.name, "IYAutoNode", key + "/" + it.name))
            }
            else {
                val name = it.name.split(".").filter { it1 -> it1 != "" }.dropLast(1).joinToString(".")
                itemData.subItems.add(ItemData(name, "IYWebNode", key + "/" + it.name))
            }
        }
        if (itemData.subItems.size > 1) {
            itemData.subItems.sortBy { nameSelector(it) }
        }
        return itemData
    }

    private fun nameSelector(itemData: ItemData) = itemData.name

    /**
     * Returns a path if anything exists at offline/key, whether a file or a folder; DownloadWorker
     * uses a non-null result to skip the download.
     */
    fun getLocalFilePath(key: String) : String? {

        val path = this.getOfflineDirectory() + "/" + key
        val file = File(path)
        if (file.exists()) {
            return file.absolutePath
        }
        return null
    }

    /**
     * Example: key "data/img/a.png" with removeDataPrefix gives ready "img/a.png", name "a.png"
     * and destination "offline/img/", so the file is written under CMS/offline/img.
     */
    fun storeFile(key: String, data: InputStream, removeDataPrefix: Boolean = false) {
        val ready = if (removeDataPrefix) {
            key.substring("data/".length)
        } else {
            key
        }
        val path = "offline/" + ready
        val components = ready.split("/")
        // the last non-empty path component is the file name
        val name = components.last { it != "" }
        if (name.isEmpty()) {
            Log.e("StoreFile: ", "Can't extract name!")
            return
        }
        val destination = path.dropLast(name.count())
        var location = ""
        try {
            location = DataStorage.context!!.getExternalFilesDir(null)!!.absolutePath + "/CMS"
        } catch (e: NullPointerException) {
            Log.d("Bad", "NPE")
        } catch (e: Exception) {
        }
        FileHelper.createFile(data, location + "/" + destination, name)
    }

    /**
     * Example: a file version of 1.2 against an asset version of 1.1 returns the file, while equal
     * versions return the asset.
     */
    fun fetchCurrentData() : RootData {
        val gson = Gson()
        // A missing menu file, as before the first download, or a parse failure yields null.
        val fromFile = readJSONFromFile(localMenuFile!!.path!!)
        val fromAsset = readJSONFromAsset()
        if (fromFile == null) {
            return fromAsset!!
        }
        // the downloaded menu wins only when its version is newer than the bundled one
        val fileVersion = gson.toJsonTree(fromFile.menu_data) //pass the model object here
            .asJsonObject.getAsJsonObject("meta_data")
            .get("app_version").asFloat
        val assetVersion = gson.toJsonTree(fromAsset!!.menu_data) //pass the model object here
            .asJsonObject.getAsJsonObject("meta_data")
            .get("app_version").asFloat

        return if (fileVersion > assetVersion) fromFile else fromAsset
    }

    /**
     * Reading and parsing are in one try, so any failure, including a missing file, is printed and
     * returns null.
     */
    private fun readJSONFromFile(f: String) : RootData? {
        var json: String? = null
        val gson = Gson()

        val file = File(f)
        var myJson: RootData? = null

        try {
            json = file.bufferedReader().use { it.readText() }
            myJson = gson.fromJson(json, RootData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return myJson
    }

    /**
     * Reloads and re-parses the current menu on every call, then returns the entry whose key
     * equals target, or null if no key matches.
     */
    fun findTarget(target: String) : JsonArray? {
        val gson = Gson()

        val data = this.fetchCurrentData()

        val menuData = gson.toJsonTree(data.menu_data)
            .asJsonObject

        var targets : JsonArray? = null
        menuData.entrySet().forEach {
            if (it.key == target) {
                targets = menuData.getAsJsonArray(it.key)
            }
        }
        return targets
    }

    /**
     * Only opening or reading the asset is caught; a Gson parse error on the last line propagates
     * to the caller.
     */
    private fun readJSONFromAsset() : RootData? {

        var json: String? = null
        val gson = Gson()

        try {
            val fromAsset = this.context!!.assets.open("menu.json")
            json = fromAsset.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        return gson.fromJson(json, RootData::class.java)
    }
}
