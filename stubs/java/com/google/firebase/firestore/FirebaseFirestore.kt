// Stand-in for Cloud Firestore (database, not served by any registry): documents by collection and
// id, kept in memory for the life of the process. Results come through the real Task of
// play-services-tasks.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestore private constructor() {
    private val collections = HashMap<String, HashMap<String, Map<String, Any>>>()

    fun collection(path: String) = CollectionReference(collections.getOrPut(path) { HashMap() })

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

class CollectionReference internal constructor(private val documents: HashMap<String, Map<String, Any>>) {
    fun document(id: String) = DocumentReference(documents, id)
}

class DocumentReference internal constructor(
    private val documents: HashMap<String, Map<String, Any>>,
    private val id: String
) {
    /** The stored document; its data is null where there is none. */
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(documents[id]))

    /** Replaces the whole document. */
    fun set(data: Map<String, Any>): Task<Void?> {
        documents[id] = HashMap(data)
        return Tasks.forResult(null)
    }
}

class DocumentSnapshot internal constructor(val data: Map<String, Any>?)
