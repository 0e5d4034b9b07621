/*
 * A splash screen shows a loading dialog while a background thread starts two DataStorage tasks,
 * unpacking an offline preset and updating the menu. Each success callback sets its own flag and
 * checks the other's flag. Whichever finishes second dismisses the dialog and opens MainActivity
 * or SigninActivity, depending on whether the user is logged in. A failure shows an alert and
 * leaves its flag false, so the app does not navigate.
 */
package com.melratro.app.android.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.StrictMode
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.melratro.app.android.CMSApplication
import com.melratro.app.android.R
import com.melratro.app.android.databinding.ActivitySplashBinding
import com.melratro.app.android.dialog.LoadingDialog
import com.melratro.app.android.utils.DataStorage
import com.melratro.app.android.utils.Utility

class SplashActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySplashBinding
    private lateinit var loadingDialog: LoadingDialog
    /**
     * These flags are the only link between the two callbacks; navigation needs both to be true.
     */
    private var isLoadZip = false
    private var isLoadMenu = false

    /**
     * The launcher is registered as a field initializer, before the activity starts, which the
     * Activity Result API requires; the empty callback means the result is not acted upon.
     */
    private val permissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_splash)
        supportActionBar?.hide()
        // The dialog is shown before the background thread starts, so it is visible for the whole
        // load.
        initProgressDialog()
        // downloadData runs off the main thread, which is why the dialog dismissal inside it is
        // posted with runOnUiThread.
        Thread { downloadData() }.start()
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
    }

    /**
     * The completion order is not fixed. For example, if the menu finishes first, isLoadZip is
     * still false and nothing happens. When the unzip then finishes, it sees isLoadMenu is true
     * and navigates.
     */
    private fun downloadData(){
        DataStorage.defaultDataStorage(this).unzipOfflinePreset{ isOK , error ->
            if(!isOK) {
                Utility().showAlert(this, "Important message", "$error", "Got it!")
            } else {
                isLoadZip = true
                if(isLoadMenu){
                    runOnUiThread { dismissLoadingDialog() }
                    // The login state alone picks the destination screen.
                    val intent = Intent(this, if (CMSApplication.instance.isLoggedIn()) MainActivity::class.java
                        else SigninActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                }
            }
        }
        DataStorage.defaultDataStorage(this).updateMenu { isOK, error ->
            if(isOK) {
                isLoadMenu = true
                if (isLoadZip) {
                    runOnUiThread { dismissLoadingDialog() }
                    // Signed-in users go to the main screen, others to sign-in, on either path.
                    val intent: Intent = if (CMSApplication.instance.isLoggedIn()) {
                        Intent(this, MainActivity::class.java)
                    } else {
                        Intent(this, SigninActivity::class.java)
                    }
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                }
            } else{
                // A menu failure leaves isLoadMenu false, so a later unzip success will not
                // navigate either.
                Utility().showAlert(this, "Error", "$error", "Got it!")
            }
        }
    }

    private fun initProgressDialog() {
        loadingDialog = LoadingDialog(this)
        showLoadingDialog()
    }

    private fun showLoadingDialog() {
        loadingDialog.show()
    }

    private fun dismissLoadingDialog() {
        // This guard skips dismiss when the dialog is no longer showing.
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    private fun checkPermission() {
        val permissionRead = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val permissionWrite = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Only WRITE_EXTERNAL_STORAGE is requested, even when it is the read permission that is
        // missing.
        if ((permissionRead != PackageManager.PERMISSION_GRANTED)
            || (permissionWrite != PackageManager.PERMISSION_GRANTED)
        ) {
            permissionRequest.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
}
