/*
 * Wraps one S3 client for one bucket and uses it to download files, check that keys exist, make
 * signed links and list folders. The client is built with Cognito credentials for the US East 2
 * region when the object is first used. Every public method calls S3 on the calling thread and
 * runs its callbacks before returning, so each call blocks until S3 answers. Most keys are
 * resolved under the "apps/" prefix, and only fetchFile leaves the menu path unprefixed. fetchFile
 * checks and registers the key with LoaderManager, and getSharedURL chains fileExist into
 * getPreSignedURL.
 */
package com.melratro.app.android.utils

import com.amazonaws.AmazonServiceException
import com.amazonaws.ClientConfiguration
import com.amazonaws.HttpMethod
import com.amazonaws.Protocol
import com.amazonaws.auth.CognitoCredentialsProvider
import com.amazonaws.event.ProgressEvent
import com.amazonaws.event.ProgressListener
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest
import com.amazonaws.services.s3.model.GetObjectRequest
import com.amazonaws.services.s3.model.S3ObjectInputStream
import com.amazonaws.services.s3.model.S3ObjectSummary
import com.melratro.app.android.model.ItemData
import java.net.URL
import java.util.Date

object AWSManager {

    /**
     * Lets callers write AWSManager.shared, the same style as LoaderManager.shared.
     */
    val shared : AWSManager = this

    private const val identityPoolId = "YOUR_COGNITO_IDENTITY_POOL_ID"
    private const val bucket = "example-app-bucket"
    private const val menuPath = "menu/menuProgressiveAndroid-2024.json"

    private const val filesPrefix = "apps/"

    /**
     * Assigned once in init, so it is set before any method can run.
     */
    private lateinit var s3Client : AmazonS3

    init {
        val credentialsProvider = CognitoCredentialsProvider(identityPoolId, Regions.US_EAST_2)
        val clientConfiguration = ClientConfiguration()
        // A failed request is retried up to 3 times before the SDK throws.
        clientConfiguration.maxErrorRetry = 3
        // Both timeouts are in milliseconds, so a stalled connect or read may block for about 501
        // seconds.
        clientConfiguration.connectionTimeout = 501000
        clientConfiguration.socketTimeout = 501000
        clientConfiguration.protocol = Protocol.HTTPS

        s3Client = AmazonS3Client(credentialsProvider, clientConfiguration)
        // The JVM property s3.endpoint points the client at another S3 server, such as a local one
        System.getProperty("s3.endpoint")?.let { s3Client.setEndpoint(it) }
    }

    val menuFilePath : String
        get() = menuPath
    /**
     * Keeps only the text after the first slash, for example
     * "menu/menuProgressiveAndroid-2024.json" becomes "menuProgressiveAndroid-2024.json".
     */
    val menuFileName : String
        get() = menuFilePath.substringAfter("/")

    /**
     * For example "game.zip" is fetched as "apps/game.zip", while "apps/game.zip" and the menu
     * path are used as given. LoaderManager tracks the key as passed in, not the prefixed path.
     */
    fun fetchFile(key: String, success: (S3ObjectInputStream) -> Unit, failure: (error: Error) -> Unit) {

        // Keys outside "apps/" get the prefix, except the menu file which lives at the bucket root
        var withAppsFile = false
        if (!key.startsWith(filesPrefix)) {
            withAppsFile = true
        }

        if (key == menuFilePath) {
            withAppsFile = false
        }

        // Refuses a second download of a key that is still registered, so the same key is not
        // downloaded twice at once.
        if (LoaderManager.shared.inProgress(key)) {
            failure(Error("File Already downloading..."))
            return
        }

        val filePathToDownload = if (withAppsFile) {
            "${filesPrefix}${key}"
        } else {
            key
        }

        val getObj = GetObjectRequest(bucket, filePathToDownload)
        // Only the completed event updates LoaderManager, reporting bytesTransferred as both
        // progress and total.
        getObj.generalProgressListener = ProgressListener {
            if (it.eventCode == ProgressEvent.COMPLETED_EVENT_CODE) {
                LoaderManager.shared.update(key, it.bytesTransferred, it.bytesTransferred)
            }
        }

        // Registration happens after the in-progress check, so the key counts as downloading from
        // here on.
        LoaderManager.shared.add(key)

        try {
            // The caller owns the returned stream and should close it, because it holds the HTTP
            // connection open. Only AmazonServiceException is turned into failure; other
            // exceptions propagate to the caller.
            success(s3Client.getObject(getObj).objectContent)
        } catch (e: AmazonServiceException) {
            e.printStackTrace()
            failure(Error(e.errorMessage))
        }
    }

    /**
     * A signed link is made only after fileExist confirms the key. The error from fileExist is
     * passed on when there is one, else a generic "File does not exist".
     */
    fun getSharedURL(key: String, success: (url: String) -> Unit, failure: (error: Error) -> Unit) {
        fileExist(key, { isExist, error ->
            if (isExist) {
                getPreSignedURL(key, { url, err ->
                    if (url != null) {
                        success(url)
                    } else {
                        // getPreSignedURL passes a null url only together with an error, so err is
                        // set here.
                        failure(err!!)
                    }
                })
            } else {
                failure(error ?: Error("File does not exist"))
            }
        })
    }

    /**
     * Adds the "apps/" prefix unless the key already has it, then signs a GET request for that
     * object.
     */
    private fun getPreSignedURL(key: String, completion: (url: String?, error: Error?) -> Unit) {

        var defPath = key
        if (!key.startsWith(filesPrefix)) {
            defPath = "${filesPrefix}${key}"
        }

        try {
            // The signed URL stays valid for one hour
            val expiration =  Date()
            var msec = expiration.time
            msec +=  1000 * 60 * 60;
            expiration.time = msec;

            val generatePresignedUrlRequest = GeneratePresignedUrlRequest(bucket, defPath)
            generatePresignedUrlRequest.method = HttpMethod.GET
            generatePresignedUrlRequest.expiration = expiration

            val url: URL = s3Client.generatePresignedUrl(generatePresignedUrlRequest)

            completion(url.toString(), null)
        } catch (e: AmazonServiceException) {
            completion(null, Error(e.errorMessage))
            e.printStackTrace()
        }
    }

    /**
     * Builds a two-level tree. For example, for key "games" with "apps/games/", "apps/games/a/"
     * and "apps/games/a/b.html" (120 bytes), "a" becomes a top item and "b" becomes its sub-item.
     * Exceptions from listing propagate instead of reaching the callback.
     */
    fun listFiles(key: String, completion: (ArrayList<ItemData>) -> Unit) {

        var defPath = key
        if (!defPath.startsWith(filesPrefix)) {
            defPath = "${filesPrefix}${defPath}"
        }


        var listObject = s3Client.listObjects(bucket, defPath)
        var objectSummaries : MutableList<S3ObjectSummary> = listObject.objectSummaries
        // Listings come back in pages, so following pages are added to the first page's list until
        // it is no longer truncated.
        while (listObject.isTruncated) {
            listObject = s3Client.listNextBatchOfObjects(listObject)
            objectSummaries.addAll(listObject.objectSummaries)
        }
        if (objectSummaries.size <= 0) {
            completion(ArrayList<ItemData>())
            return
        }
        // The first key (before sorting) is taken as the root prefix of the listing
        val prefix: String = objectSummaries.first().key ?: run {
            completion(ArrayList<ItemData>())
            return
        }


        if (objectSummaries.size > 1) {
            // Sorting by size puts zero-byte folder entries first, so a parent folder item exists
            // before its children are attached to it.
            objectSummaries.sortBy {
                sizeSelector(it)
            }
        }


        // First level entries become top items, second level entries are attached to their parent folder
        var contentList : ArrayList<ItemData> = ArrayList<ItemData>()
        for (summary in objectSummaries) {
            // Removes the root prefix and empty segments. The root entry itself gives no nodes and
            // is skipped, and entries deeper than two levels are ignored.
            val nodes = summary.key.drop(prefix.length).split("/").filter { it != "" }

            if (nodes.count() > 0) {
                val node: String = summary.key.split("/").last { it != "" }
                var cleanNode = if (node.length == 0) {
                    "undefined"
                } else {
                    node
                }

                // Only a non-empty file has its last extension removed, for example "a.b.c"
                // becomes "a.b". A zero-size name keeps its dot.
                if (summary.size > 0 && cleanNode.contains(".")) {
                    cleanNode = cleanNode.split(".").filter { it != "" }.dropLast(1).joinToString(".")
                }
                val itemData : ItemData
                // The level passed is nodes.count() - 1, which is 0 for top items and 1 for
                // sub-items.
                if (nodes.count() == 1) {
                    itemData = ItemData(
                        cleanNode,
                        if (summary.size != 0L) { "IYWebNode" } else { "IYAutoNode" },
                        summary.key,
                        null,
                        false,
                        nodes.count() - 1,
                        null,
                        false
                    , 0)

                    contentList.add(itemData)
                } else if (nodes.count() == 2) {
                    itemData = ItemData(
                        cleanNode,
                        if (summary.size != 0L) { "IYWebNode" } else { "IYAutoNode" },
                        summary.key,
                        null,
                        false,
                        nodes.count() - 1,
                        null,
                        false
                    , 0)

                    for (item in contentList) {
                        // The parent path is the key without its last segment, plus a trailing
                        // slash. For example, "apps/games/a/b.html" gives "apps/games/a/", which
                        // is matched against each top item's target.
                        val compare = summary.key.split("/").filter { it != "" }.dropLast(1).joinToString("/") + "/"
                        if (compare == item.target) {
                            item.subItems.add(itemData)
                        }
                    }
                }
            }
        }
        // Sub-items are sorted by name once all of them are attached.
        for (item in contentList) {
            if (item.subItems.count() > 1) {
                item.subItems.sortBy {
                    nameSelector(it)
                }
            }
        }
        completion(contentList)
    }

    private fun sizeSelector(summary: S3ObjectSummary): Long {
        return summary.size
    }

    private fun nameSelector(itemData: ItemData) = itemData.name

    /**
     * Returns the raw summaries under the prefixed key, across all pages, without building a tree.
     */
    fun listObject(key: String, completion: (List<S3ObjectSummary>) -> Unit) {

        var defPath = key
        if (!defPath.startsWith(filesPrefix)) {
            defPath = "${filesPrefix}${defPath}"
        }


        var listObject = s3Client.listObjects(bucket, defPath)
        var objectSummaries : MutableList<S3ObjectSummary> = listObject.objectSummaries
        while (listObject.isTruncated) {
            listObject = s3Client.listNextBatchOfObjects(listObject)
            objectSummaries.addAll(listObject.objectSummaries)
        }

        completion(objectSummaries)
    }

    /**
     * Any exception, not only a service error, is reported as not existing, with its message
     * attached.
     */
    fun fileExist(key: String, completion: (exist: Boolean, error: Error?) -> Unit) {

        var defPath = key
        if (!key.startsWith(filesPrefix)) {
            defPath = "${filesPrefix}${defPath}"
        }

        try {
            val exist = s3Client.doesObjectExist(bucket, defPath)

            if (exist) {
                completion(true, null)
            } else {
                completion(false, null)
            }
        } catch (e: Exception) {
            val msg = "this is the error $e"
            println(msg)
            completion(false, Error(e.localizedMessage))
        }
    }
}
