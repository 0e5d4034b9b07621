/*
 * Prints what a device start reaches, for reading rather than as a check: it takes the launch
 * intent from the package manager, builds that activity, asks AppHost for the activity it started,
 * and builds that one too.
 */
package com.melratro.app.android

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start, as a device would do it: the manifest's providers, then its launcher activity, until
 * the activity it opens. Run by the README's start command (not among the tests).
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    @Test
    fun start() {
        AppHost.setupProviders()
        val app = RuntimeEnvironment.getApplication()
        // The !! fails when the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val first = Robolectric.buildActivity(launcher, launch).setup().get()
        val next = AppHost.nextActivity(first)
        println("Launched ${first.javaClass.simpleName}")
        // nextActivity gives null when the first activity started nothing.
        if (next == null) {
            println("It stayed there. Visible texts: ${texts(first.window.decorView)}")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val reached = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        // A condition that is never true makes waitFor use its whole limit, giving background work
        // time before the texts and files are printed.
        AppHost.waitFor(2) { false }
        println("Reached ${reached.javaClass.simpleName} from ${first.javaClass.simpleName}")
        println("Visible texts: ${texts(reached.window.decorView)}")
        println("Files: ${app.getExternalFilesDir(null)!!.walkTopDown().filter { it.isFile }.toList()}")
    }

    /**
     * Depth first, keeping the non-empty text of each visible TextView and skipping any subtree
     * that is not visible.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
