/*
 * Screen that asks Firebase Authentication to send a password-reset email. onClickResetPwd reads
 * the email field, stops with a toast on empty input, and otherwise reports the result of
 * sendPasswordResetEmail in a toast once the task completes. onClickGoback returns to
 * SigninActivity and closes this screen.
 */
package com.melratro.app.android.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.melratro.app.android.R
import com.google.firebase.auth.FirebaseAuth

class ResetPasswordActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)
    }

    /**
     * Function onClickGoback
     * Goback to signin page
     */
    fun onClickGoback(view: View){
        val backIntent = Intent(this, SigninActivity::class.java)
        // If a SigninActivity is already on the task's stack, the activities above it are closed
        // instead of a new one being stacked on top.
        backIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(backIntent)
        finish()
    }

    /**
     * Function onClickResetPwd
     * request reset password link sending
     */
    fun onClickResetPwd(view: View){
        val host = this
        val email = findViewById<TextView>(R.id.txtEmail).text.toString()

        // Only an exactly empty string is rejected; input made only of spaces is still passed on
        // to Firebase.
        if(email == ""){
            Toast.makeText(host, "Please enter your email address." , Toast.LENGTH_SHORT).show()
            return
        }

        val auth = FirebaseAuth.getInstance()
        auth.sendPasswordResetEmail(email)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Toast.makeText(host, "We have sent a link to reset your password to your email.",
                        Toast.LENGTH_SHORT).show()
                } else {
                    // Falls back to a fixed message when the task has no exception or its message
                    // is null.
                    Toast.makeText(host, "Sorry. " + (task.exception?.localizedMessage ?: "There was an unexpected error"),
                        Toast.LENGTH_SHORT).show()
                }
            }
    }
}
