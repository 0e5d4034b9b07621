/*
 * Collects a registration form, checks the required fields in a fixed order and shows a toast for
 * the first one that fails. Once the checks pass, it looks up a Firestore document in "users"
 * keyed by the email. If no such document exists, it creates a Firebase Auth account and only then
 * writes the profile document. After that write succeeds, it returns to the sign-in screen. The
 * nested callbacks fix that order of lookup, account creation and profile write.
 */
package com.melratro.app.android.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.melratro.app.android.R
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class SignupActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing SigninActivity, and
     * finish() drops this screen so Back does not return to the form.
     */
    fun onClickSignIn(view: View) {
        print("On Sign In")
        Log.d("Debug", "on Sign in")
        val intent = Intent(this, SigninActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }


    fun onSuccessSignup() {
    }

    fun onFailSignup(e: java.lang.Exception) {}

    /**
     * All fields are read as text when the button is tapped. Only email, password, retype, first
     * name, last name, country and the checkbox are checked; the other fields are stored as typed,
     * empty or not.
     */
    fun onClickSignUp(view: View) {
        val email = findViewById<TextView>(R.id.txtEmail).text.toString()
        val password = findViewById<TextView>(R.id.txtPassword).text.toString()
        val retype_password = findViewById<TextView>(R.id.txtRepassword).text.toString()
        val client_fname = findViewById<TextView>(R.id.txtFirstName).text.toString()
        val client_lname = findViewById<TextView>(R.id.txtlastName).text.toString()
        val client_oname = findViewById<TextView>(R.id.txtOtherName).text.toString()
        val country = findViewById<TextView>(R.id.txtCountry).text.toString()
        val dob = findViewById<TextView>(R.id.txtDob).text.toString()
        val phone = findViewById<TextView>(R.id.txtPhone).text.toString()
        val nationality = findViewById<TextView>(R.id.txtNationality).text.toString()
        val address1 = findViewById<TextView>(R.id.txtAddress1).text.toString()
        val address2 = findViewById<TextView>(R.id.txtAddress2).text.toString()
        val address3 = findViewById<TextView>(R.id.txtAddress3).text.toString()
        val city = findViewById<TextView>(R.id.txtCity).text.toString()
        val state = findViewById<TextView>(R.id.txtState).text.toString()
        val zip = findViewById<TextView>(R.id.txtZip).text.toString()
        val isAgree = findViewById<CheckBox>(R.id.chkAgree).isChecked
        // The checks run top to bottom and return at the first failure, so each tap shows one
        // toast. For example, an empty email together with a short password reports only the
        // email.
        if (email == "") {
            Toast.makeText(this, "Please enter your email.", Toast.LENGTH_SHORT).show()
            return
        }
        if (password == "") {
            Toast.makeText(this, "Please enter password.", Toast.LENGTH_SHORT).show()
            return
        }
        // The length check counts characters, so "abc12" (5) is rejected and "abc123" (6) passes.
        if (password.length < 6) {
            Toast.makeText(
                this,
                "Your password should be at least 6 characters.",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // This is an exact string comparison, so a retype that differs only by a trailing space is
        // rejected.
        if (password != retype_password) {
            Toast.makeText(this, "Please confirm your password.", Toast.LENGTH_SHORT).show()
            return
        }
        if (client_fname == "") {
            Toast.makeText(this, "Please enter your first name.", Toast.LENGTH_SHORT).show()
            return
        }
        if (client_lname == "") {
            Toast.makeText(this, "Please enter your last name.", Toast.LENGTH_SHORT).show()
            return
        }
        if (country == "") {
            Toast.makeText(this, "Please enter your country.", Toast.LENGTH_SHORT).show()
            return
        }
        if (!isAgree) {
            Toast.makeText(this, "Please agree to the terms of services.", Toast.LENGTH_SHORT).show()
            return
        }
        // The registration timestamp is formatted in UTC as month-day-year with 24-hour time,
        // whatever the device's time zone.
        val tz = TimeZone.getTimeZone("UTC")
        val df =
            SimpleDateFormat("MM-dd-yyyy HH:mm:ss")
        df.timeZone = tz
        val registration_date = df.format(Calendar.getInstance(tz).time)
        val db = Firebase.firestore
        // The email is stored both as a field and as the document ID below; the password is not
        // part of the profile.
        val client = hashMapOf(
            "email" to email,
            "first_name" to client_fname,
            "last_name" to client_lname,
            "other_name" to client_oname,
            "country" to country,
            "dob" to dob,
            "phone" to phone,
            "nationality" to nationality,
            "address1" to address1,
            "address2" to address2,
            "address3" to address3,
            "city" to city,
            "state" to state,
            "zip" to zip,
            "appName" to "CMSystem-Android",
            "registrationDate" to registration_date
        )
        // The nested callbacks use this reference as the toast context, the listener's activity
        // and the navigation source.
        val activity = this
        // Null data means no profile document exists for this email, and only then is an account
        // created. If the lookup itself fails, the exception message is shown and nothing is
        // created.
        db.collection("users").document(email).get().addOnCompleteListener {
            if (it.isSuccessful) {
                if (it.result.data == null) {
                    val mAuth = FirebaseAuth.getInstance()
                    // Passing the activity ties this completion listener to the activity's
                    // lifecycle in the Firebase Tasks API.
                    mAuth.createUserWithEmailAndPassword(email, password)
                        .addOnCompleteListener(activity) { task ->
                            if (task.isSuccessful) {
                                Log.d(TAG, "createUserWithEmail:success")

                                // The profile is written only after the Auth account exists. If
                                // this write fails, the account stays created without a profile
                                // document, and the user sees "You are not registered."
                                db.collection("users").document(email).set(client)
                                    .addOnSuccessListener {
                                        Log.d(TAG, "DocumentSnapshot added with ID: " + "")
                                        Toast.makeText(
                                            activity, "You are registered successfully.",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        // On success, the app goes back to sign-in and clears the
                                        // screens above it, just as onClickSignIn does.
                                        val intent =
                                            Intent(activity, SigninActivity::class.java)
                                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        activity.startActivity(intent)
                                        activity.finish()
                                    }.addOnFailureListener { e ->
                                        Log.d(TAG, "Error adding document", e)
                                        Toast.makeText(
                                            activity, "You are not registered.",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                            } else {
                                // If sign in fails, display a message to the user.
                                Log.d(
                                    TAG,
                                    "createUserWithEmail:failure",
                                    task.exception
                                )
                                // Account-creation failures show the server's localized message; a
                                // failed task with no exception shows no toast.
                                val exc = task.exception
                                if (exc != null) Toast.makeText(activity, exc.localizedMessage, Toast.LENGTH_SHORT).show()
                            }
                        }
                } else {
                    // An existing profile document stops the signup before any Auth call is made.
                    Toast.makeText(activity, "Your email is registered already.", Toast.LENGTH_SHORT)
                        .show()
                }
            } else {
                Toast.makeText(activity, it.exception?.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }


    fun onClickTerms(view: View) {
        // The terms address comes from string resources and opens in whichever app handles
        // ACTION_VIEW.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_url)))
        startActivity(intent)
    }

    companion object {
        /**
         * This tag is shared by the log calls in the signup callbacks.
         */
        private const val TAG = "CMSApp-Debug"
    }
}
