package com.melratro.app.android.dialog

import android.app.Dialog
import android.content.Context
import com.melratro.app.android.R

/**
 * A progress spinner that the user cannot dismiss.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_loading)
        setCancelable(false)
    }
}
