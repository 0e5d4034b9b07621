package com.melratro.app.android.databinding

import android.view.View

/** The views of activity_splash.xml that the code reads. */
class ActivitySplashBinding(root: View) : LayoutBinding(root)
