/*
 * Checks under Robolectric that resource ids in the R class resolve to their declared names. It
 * also checks that the reset-password screen answers an empty email with a toast.
 */
package com.melratro.app.android

import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.melratro.app.android.activity.ResetPasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BuildTest {

    @Test
    fun committedIdsResolveToTheirNames() {
        val resources = RuntimeEnvironment.getApplication().resources
        // getResourceName returns package:type/name, so a mismatch means the id table and the
        // resources disagree.
        assertEquals("com.melratro.app.android:id/home", resources.getResourceName(R.id.home))
        assertEquals("com.melratro.app.android:anim/enter", resources.getResourceName(R.anim.enter))
        assertEquals("com.melratro.app.android:style/AppTheme", resources.getResourceName(R.style.AppTheme))
    }

    @Test
    fun resetPasswordWithEmptyEmailAsksForIt() {
        val activity = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
        // The email field is left empty as inflated, so the first check on it fails.
        activity.findViewById<TextView>(R.id.resetpasswordview).performClick()
        assertEquals("Please enter your email address.", ShadowToast.getTextOfLatestToast())
    }
}
