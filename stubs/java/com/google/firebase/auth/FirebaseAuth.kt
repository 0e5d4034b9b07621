// Stand-in for Firebase Authentication (sign-in service, not served by any registry): accounts by
// email and password, kept in memory for the life of the process. Results come through the real
// Task of play-services-tasks.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException

class FirebaseAuth private constructor() {
    private val accounts = HashMap<String, String>()

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (accounts.containsKey(email)) {
            return Tasks.forException(FirebaseException("The email address is already in use by another account."))
        }
        accounts[email] = password
        return Tasks.forResult(AuthResult(email))
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val stored = accounts[email]
            ?: return Tasks.forException(FirebaseException("There is no user record corresponding to this identifier."))
        if (stored != password) {
            return Tasks.forException(FirebaseException("The password is invalid or the user does not have a password."))
        }
        return Tasks.forResult(AuthResult(email))
    }

    fun sendPasswordResetEmail(email: String): Task<Void?> {
        if (!accounts.containsKey(email)) {
            return Tasks.forException(FirebaseException("There is no user record corresponding to this identifier."))
        }
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

/** The signed-in account's email. */
class AuthResult(val email: String)
