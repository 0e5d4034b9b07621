/*
 * Signs the user in with Firebase email and password, then reads the Firestore "users" document
 * keyed by that email. It passes the email, the role and the remember choice to CMSApplication
 * before opening MainActivity. Both Firebase listeners are scoped to this activity, and the
 * document is only read once sign-in succeeds. Guest sign-in skips both steps and opens
 * MainActivity directly.
 */
package com.melratro.app.android.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.melratro.app.android.CMSApplication
import com.melratro.app.android.R

/**
 * Sign-in form. Email sign-in takes the role from the "role" field of the user's "users"
 * document ("public" where it has none); a guest goes on with no user set.
 */
class SigninActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signin)
    }

    fun onClickLoginEmail(view: View) {
        val email = findViewById<TextView>(R.id.txtEmail).text.toString()
        val password = findViewById<TextView>(R.id.txtPassword).text.toString()
        val isRemember = findViewById<CheckBox>(R.id.chkRemember).isChecked
        // Only text that is exactly empty is refused here; a field holding spaces goes on to
        // Firebase.
        if (email == "" || password == "") {
            Toast.makeText(this, "Please enter your email and password.", Toast.LENGTH_SHORT).show()
            return
        }
        val activity = this
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
            .addOnCompleteListener(activity) { task ->
                if (!task.isSuccessful) {
                    // Falls back to a fixed text when the task carries no exception message.
                    Toast.makeText(activity, task.exception?.localizedMessage ?: "There was an unexpected error",
                        Toast.LENGTH_SHORT).show()
                    return@addOnCompleteListener
                }
                Firebase.firestore.collection("users").document(email).get()
                    .addOnCompleteListener(activity) {
                        // A role that is missing or is not a string becomes "public". For example,
                        // a document {"role": "member"} gives "member", and no document gives
                        // "public".
                        val role = it.result.data?.get("role") as? String ?: "public"
                        CMSApplication.instance.setUserRole(email, role, isRemember)
                        openMain()
                    }
            }
    }

    fun onClickLoginGuest(view: View) {
        openMain()
    }

    fun onClickSignUp(view: View) {
        startActivity(Intent(this, SignupActivity::class.java))
    }

    fun onClickResetPwd(view: View) {
        startActivity(Intent(this, ResetPasswordActivity::class.java))
    }

    private fun openMain() {
        val intent = Intent(this, MainActivity::class.java)
        // Clearing the activities above an existing MainActivity and then finishing this one means
        // that Back does not return to the form.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }
}
