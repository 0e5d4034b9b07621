/*
 * Exercises sign-up, sign-in, password reset, sign-out and role checks under Robolectric by typing
 * into an activity's fields and clicking its buttons. After each click the main looper is run so
 * that Firebase completion listeners fire. Each test then reads the latest toast, the next
 * activity started, the Firestore "users" collection or the app's shared preferences. Tests share
 * the application object and the Firebase instances, and no two tests use the same email.
 */
package com.melratro.app.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.melratro.app.android.activity.MainActivity
import com.melratro.app.android.activity.ResetPasswordActivity
import com.melratro.app.android.activity.SigninActivity
import com.melratro.app.android.activity.SignupActivity
import com.melratro.app.android.fragment.SignoutFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountsTest {
    private val app = RuntimeEnvironment.getApplication() as CMSApplication
    private val users = FirebaseFirestore.getInstance().collection("users")

    /**
     * setup() takes the activity through create, start and resume, so its views can be found and
     * clicked.
     */
    private fun <T : Activity> start(type: Class<T>) = Robolectric.buildActivity(type).setup().get()

    private fun type(activity: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> activity.findViewById<TextView>(id).text = text }

    /**
     * Idling runs the work posted to the main thread, including the listeners of tasks that have
     * completed. When this click shows no toast, the text returned may belong to an earlier one.
     */
    private fun click(activity: Activity, id: Int): String? {
        activity.findViewById<TextView>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Robolectric removes the intent it returns, so each started activity is seen only once; null
     * means nothing was started.
     */
    private fun started(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /**
     * A form that passes every field check: the two passwords match and are six characters long.
     * The terms box is left to the caller.
     */
    private fun signupForm(email: String) = arrayOf(R.id.txtEmail to email, R.id.txtPassword to "secret1",
        R.id.txtRepassword to "secret1", R.id.txtFirstName to "Ada", R.id.txtlastName to "Lovelace", R.id.txtCountry to "UK")

    private fun signIn(email: String, password: String, remember: Boolean): SigninActivity {
        val signin = start(SigninActivity::class.java)
        type(signin, R.id.txtEmail to email, R.id.txtPassword to password)
        signin.findViewById<CheckBox>(R.id.chkRemember).isChecked = remember
        click(signin, R.id.btnLoginEmail)
        return signin
    }

    /**
     * Reads the string saved under the key's name in the app's preference file, giving "" when it
     * is absent.
     */
    private fun stored(key: Int) =
        app.getSharedPreferences(app.getString(R.string.shared_pref_store), 0).getString(app.getString(key), "")

    @Test
    fun signUpCreatesTheAccountAndProfileThenOpensSignin() {
        val signup = start(SignupActivity::class.java)
        type(signup, *signupForm("new@example.com"))
        signup.findViewById<CheckBox>(R.id.chkAgree).isChecked = true
        assertEquals("You are registered successfully.", click(signup, R.id.signupview))
        assertEquals(SigninActivity::class.java.name, started(signup))
        assertEquals("Lovelace", users.document("new@example.com").get().result.data!!["last_name"])
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("new@example.com", "secret1").isSuccessful)
    }

    @Test
    fun signUpChecksStopAtTheFirstFailure() {
        val signup = start(SignupActivity::class.java)
        val steps = listOf(
            (R.id.txtEmail to "order@example.com") to "Please enter your email.",
            (R.id.txtPassword to "12345") to "Please enter password.",
            (R.id.txtPassword to "123456") to "Your password should be at least 6 characters.",
            (R.id.txtRepassword to "123456") to "Please confirm your password.",
            (R.id.txtFirstName to "Ada") to "Please enter your first name.",
            (R.id.txtlastName to "Lovelace") to "Please enter your last name.",
            (R.id.txtCountry to "UK") to "Please enter your country.")
        // Each click must stop at the first empty or invalid field, and that field is filled only
        // afterwards. For example, the third click, with the five-character password "12345", gets
        // the length message, and only then is "123456" typed.
        for ((field, toast) in steps) {
            assertEquals(toast, click(signup, R.id.signupview))
            type(signup, field)
        }
        assertEquals("Please agree to the terms of services.", click(signup, R.id.signupview))
    }

    @Test
    fun signUpOfARegisteredEmailIsRefused() {
        // One email has only a profile document and the other only an account, so each refusal is
        // reached on its own. Neither case may open sign-in.
        users.document("known@example.com").set(mapOf("email" to "known@example.com"))
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("taken@example.com", "secret1")
        for ((email, toast) in listOf("known@example.com" to "Your email is registered already.",
                "taken@example.com" to "The email address is already in use by another account.")) {
            val signup = start(SignupActivity::class.java)
            type(signup, *signupForm(email))
            signup.findViewById<CheckBox>(R.id.chkAgree).isChecked = true
            assertEquals(toast, click(signup, R.id.signupview))
            assertEquals(null, started(signup))
        }
    }

    @Test
    fun termsLinkOpensTheTermsPage() {
        val signup = start(SignupActivity::class.java)
        signup.onClickTerms(signup.findViewById(R.id.chkAgree))
        val intent = shadowOf(signup).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(app.getString(R.string.terms_url), intent.dataString)
    }

    @Test
    fun signInWithRememberKeepsTheUserAndTheRoleOfTheDocument() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("member@example.com", "secret1")
        users.document("member@example.com").set(mapOf("role" to "member"))
        val signin = signIn("member@example.com", "secret1", true)
        assertEquals(MainActivity::class.java.name, started(signin))
        assertEquals("member", app.userRole)
        assertEquals("member@example.com", stored(R.string.auth_user_id))

        // Clearing the in-memory user and role and then reloading shows that the remembered user
        // and role come back from storage.
        app.userId = ""
        app.userRole = ""
        app.loadStoredUserRole()
        assertEquals("member", app.userRole)
        assertTrue(app.isLoggedIn())
    }

    @Test
    fun signInWithoutRememberStoresNothingAndTheRoleDefaultsToPublic() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("plain@example.com", "secret1")
        // No document exists for this email, so the role falls back to "public". Nothing is kept,
        // since remember is off.
        val signin = signIn("plain@example.com", "secret1", false)
        assertEquals(MainActivity::class.java.name, started(signin))
        assertEquals("public", app.userRole)
        assertEquals("", stored(R.string.auth_user_id))
    }

    @Test
    fun signInFailuresShowTheirToastAndStay() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("wrong@example.com", "secret1")
        val wrong = signIn("wrong@example.com", "nope", true)
        assertEquals("The password is invalid or the user does not have a password.", ShadowToast.getTextOfLatestToast())
        assertEquals(null, started(wrong))
        // Empty fields are refused with their own toast, and neither failure leaves a signed-in
        // user.
        val empty = signIn("", "", true)
        assertEquals("Please enter your email and password.", ShadowToast.getTextOfLatestToast())
        assertFalse(app.isLoggedIn())
        assertEquals(null, started(empty))
    }

    @Test
    fun guestGoesOnWithNoUser() {
        val signin = start(SigninActivity::class.java)
        click(signin, R.id.btnLoginGuest)
        assertEquals(MainActivity::class.java.name, started(signin))
        assertFalse(app.isLoggedIn())
    }

    @Test
    fun resetPasswordMailsKnownEmailsOnly() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reset@example.com", "secret1")
        val reset = start(ResetPasswordActivity::class.java)
        type(reset, R.id.txtEmail to "reset@example.com")
        assertEquals("We have sent a link to reset your password to your email.", click(reset, R.id.resetpasswordview))
        type(reset, R.id.txtEmail to "nobody@example.com")
        // An unknown email gets Firebase's error message as the toast, and the go-back handler
        // then returns to sign-in.
        assertEquals("Sorry. There is no user record corresponding to this identifier.", click(reset, R.id.resetpasswordview))
        reset.onClickGoback(reset.findViewById(R.id.txtEmail))
        assertEquals(SigninActivity::class.java.name, started(reset))
    }

    @Test
    fun signOutFromTheMoreTabForgetsTheRememberedUser() {
        // Providers and the downloaded menu are set up before MainActivity starts, so the More tab
        // has rows to show.
        AppHost.setupProviders()
        AppHost.downloadMenu(app)
        app.setUserRole("out@example.com", "public", true)
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.more).performClick()
        // The rows appear asynchronously, so the test polls until the list has children.
        AppHost.waitFor { main.findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0 > 0 }
        val rows = main.findViewById<RecyclerView>(R.id.recyclerView)
        // The last row of More opens SignoutFragment, as the next assertion checks.
        rows.getChildAt(rows.childCount - 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment) is SignoutFragment)

        main.findViewById<TextView>(R.id.btnSignOut).performClick()
        assertEquals(SigninActivity::class.java.name, started(main))
        assertTrue(main.isFinishing)
        assertFalse(app.isLoggedIn())
        // Reloading from storage still finds nobody, so signing out also removed the remembered
        // user.
        app.loadStoredUserRole()
        assertFalse(app.isLoggedIn())
    }

    @Test
    fun checkRoleMatchesWholeRoleNames() {
        // An empty role is read as "public": an empty requirement passes and sets the role, while
        // "member" is refused.
        app.userRole = ""
        assertTrue(app.checkRole(""))
        assertEquals("public", app.userRole)
        assertFalse(app.checkRole("member"))
        app.userRole = "editor"
        // Required roles are a comma-separated list matched by whole name, so "editor" is in
        // "admin,editor" but "edit" is not.
        assertTrue(app.checkRole("admin,editor"))
        app.userRole = "edit"
        assertFalse(app.checkRole("admin,editor"))
        assertFalse(app.checkRole("admin"))
    }
}
