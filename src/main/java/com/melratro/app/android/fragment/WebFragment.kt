/*
 * Shows one document chosen by the fragment arguments in one of three views: a WebView, a PDF
 * view, or a video player with its controller. onCreateView reads target, name and the download
 * flag, sets up the WebView and shows a loading dialog for non-Vimeo targets. onStart then picks
 * the view by substring tests on target and starts the load. Targets without "http" are treated as
 * storage keys: a local copy is used if one exists, otherwise AWSManager resolves a shared URL.
 * The WebView and PDF paths dismiss the shared dialog field from their load or failure callbacks.
 */
package com.melratro.app.android.fragment

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.melratro.app.android.R
import com.melratro.app.android.databinding.FragmentWebBinding
import com.melratro.app.android.dialog.LoadingDialog
import com.melratro.app.android.utils.AWSManager
import com.melratro.app.android.utils.DataStorage
import com.melratro.app.android.utils.LoaderManager
import com.example.vimeoplayer2.UniversalMediaController
import com.example.vimeoplayer2.UniversalVideoView

import java.io.File
import java.io.IOException
import java.net.URL

class WebFragment : Fragment() {

    /**
     * Set in onCreateView and reached through !! everywhere else, so every other method depends on
     * onCreateView having run first.
     */
    internal var binding: FragmentWebBinding? = null
    /**
     * Null until initProgressDialog runs on the UI thread; each later call replaces it, and
     * callbacks dismiss whichever instance is stored at that moment.
     */
    internal var dialog: LoadingDialog? = null
    var mMediaController: UniversalMediaController? = null
    var mVideoView: UniversalVideoView? = null
    /**
     * Must be present in the arguments: getString returns null for a missing key, and the target!!
     * calls below require a value.
     */
    private var target: String? = ""
    private var name : String? = ""
    /**
     * When true, LoaderManager starts downloading target at view creation, independently of what
     * onStart displays.
     */
    private var download : Boolean? = false
    private val TAG: String = "WebFragment"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_web, container, false)
        val bundle = this.arguments

        if (bundle != null) {
            target = bundle.getString("target")
            name = bundle.getString("name")
            download = bundle.getBoolean("download", false)
        }
        binding!!.txtNavTitle.text = name
        binding!!.webView.settings.setSupportZoom(true)
        binding!!.webView.settings.builtInZoomControls = true

        binding!!.webView.settings.allowContentAccess = true
        // evaluateJavascript in onPageFinished needs JavaScript enabled to run its script.
        binding!!.webView.settings.javaScriptEnabled = true
        binding!!.webView.settings.allowFileAccess = true
        binding!!.webView.settings.setDisplayZoomControls(false)
        binding!!.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Hide the download option of the first embedded video
                view.evaluateJavascript(
                    "document.getElementsByTagName('video')[0].controlsList='nodownload';"
                ) { s ->
                    Log.d(TAG, "Result = $s")
                }
                // Posted to the UI thread so the dialog is dismissed from the main thread.
                ThreadUtils.runOnUiThread { dialog!!.dismiss() }
            }
        }
        mMediaController = binding!!.vimeoPlayerController
        binding!!.vimeoPlayerView.setMediaController(mMediaController)
        // Returning true consumes the long press, so the WebView's default long-press handling
        // does not run.
        binding!!.webView.setOnLongClickListener { true }
        if (download == true){
            // Runs before onStart decides how to display target, so the download and the display
            // proceed separately.
            LoaderManager.shared.downloadFile(requireContext(), target!!, requireActivity().window.decorView.rootView)
        }
        binding!!.backBtn.setOnClickListener {
            requireFragmentManager().popBackStack()
        }
        // Vimeo targets skip the dialog here; event pages create one in onStart, other Vimeo
        // links play in the native player, which never dismisses one, and Vimeo PDFs have none.
        if (!target!!.contains("vimeo")){
            initProgressDialog()
        }

        return binding!!.root
    }


    override fun onStart() {
        super.onStart()
        if (target!!.contains("http")) {
            binding!!.webView.visibility = View.VISIBLE
            binding!!.pdfView.visibility = View.GONE
            binding!!.vimeoPlayerView.visibility = View.GONE
            binding!!.vimeoPlayerController.visibility = View.GONE
            if (target!!.contains("pdf")) {
                binding!!.webView.visibility = View.GONE
                binding!!.vimeoPlayerView.visibility = View.GONE
                binding!!.vimeoPlayerController.visibility = View.GONE
                binding!!.pdfView.visibility = View.VISIBLE
                getPdf(target!!)
            } else if (target!!.contains("vimeo")){
                if(target!!.startsWith("https://vimeo.com/event")) {
                    binding!!.webView.visibility = View.VISIBLE
                    binding!!.pdfView.visibility = View.GONE
                    binding!!.vimeoPlayerView.visibility = View.GONE
                    binding!!.vimeoPlayerController.visibility = View.GONE
                    // The dialog is created here because onCreateView skipped it for Vimeo
                    // targets; onPageFinished dismisses it.
                    initProgressDialog()
                    binding!!.webView.loadUrl(target!!)
                }else {
                    binding!!.webView.visibility = View.GONE
                    binding!!.pdfView.visibility = View.GONE
                    binding!!.vimeoPlayerView.visibility = View.VISIBLE
                    binding!!.vimeoPlayerController.visibility = View.VISIBLE
                    // The player is given target unchanged as its video path.
                    binding!!.vimeoPlayerView.setVideoPath(target)
                    binding!!.vimeoPlayerView.start()
                }
            } else {
                binding!!.webView.loadUrl(target!!)
            }
        } else {
            // getLocalFilePath returns null when the file is not on the device, which selects the
            // remote lookup below.
            val localFilePath = DataStorage.defaultDataStorage(requireContext())
                    .getLocalFilePath(target!!)

            if (localFilePath == null) {
                // Not stored locally: fetch a shared URL for the file
                AWSManager.shared.getSharedURL(
                    target!!,
                    success = {
                        binding!!.webView.visibility = View.VISIBLE
                        binding!!.pdfView.visibility = View.GONE
                        binding!!.vimeoPlayerView.visibility = View.GONE
                        binding!!.vimeoPlayerController.visibility = View.GONE
                        if (it.contains("pdf")) {
                            binding!!.webView.visibility = View.GONE
                            binding!!.pdfView.visibility = View.VISIBLE
                            binding!!.vimeoPlayerView.visibility = View.GONE
                            binding!!.vimeoPlayerController.visibility = View.GONE
                            getPdf(it)
                        } else {
                            binding!!.webView.visibility = View.VISIBLE
                            binding!!.pdfView.visibility = View.GONE
                            binding!!.vimeoPlayerView.visibility = View.GONE
                            binding!!.vimeoPlayerController.visibility = View.GONE
                            binding!!.webView.loadUrl(it)
                        }
                    },
                    failure = {
                        ThreadUtils.runOnUiThread {
                            // The failure path only closes the dialog and changes no view
                            // visibility.
                            dialog!!.dismiss()
                        }
                    }
                )
            } else {
                if (localFilePath.contains("pdf")) {
                    binding!!.webView.visibility = View.GONE
                    binding!!.pdfView.visibility = View.VISIBLE
                    binding!!.vimeoPlayerView.visibility = View.GONE
                    binding!!.vimeoPlayerController.visibility = View.GONE
                    // The file is read directly from disk. onLoad closes the dialog once the
                    // document has loaded.
                    binding!!.pdfView.fromFile(File(localFilePath))
                            .spacing(16)
                            .onLoad {
                                ThreadUtils.runOnUiThread { dialog!!.dismiss() }
                            }
                            .load()
                } else {
                    val path = "file://$localFilePath"

                    binding!!.webView.visibility = View.VISIBLE
                    binding!!.pdfView.visibility = View.GONE
                    binding!!.vimeoPlayerView.visibility = View.GONE
                    binding!!.vimeoPlayerController.visibility = View.GONE
                    binding!!.webView.loadUrl(path)
                }
            }
        }
    }

    private fun getPdf(url: String){
        @SuppressLint("StaticFieldLeak")
        val pdfTask =  object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                try {
                    val inputStream = URL(url).openStream()
                    // The view itself is configured and loaded on the UI thread.
                    ThreadUtils.runOnUiThread {
                        binding!!.pdfView
                                .fromStream(inputStream)
                                .onLoad {
                                    // The safe call makes this tolerate a null dialog, as for
                                    // Vimeo PDF targets that never create one.
                                    ThreadUtils.runOnUiThread { dialog?.dismiss() }
                                }
                                .load()
                    }
                } catch (e: IOException) {
                    // onLoad is never reached, so the dialog is dismissed here.
                    e.printStackTrace()
                    ThreadUtils.runOnUiThread { dialog?.dismiss() }
                }

                return null
            }
        }
        // execute returns at once; the PDF appears only after the background task posts to the UI
        // thread.
        pdfTask.execute()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Frees the WebView with its view, so onStart may load into it again after a pause; no
        // WebView method may be called on it after destroy().
        binding!!.webView.destroy()
    }

    private fun initProgressDialog(){
        // Building and showing a dialog must happen on the main thread. Posting there also lets
        // onStart and onCreateView call this from any thread.
        ThreadUtils.runOnUiThread {
            dialog = LoadingDialog(requireContext())
            dialog!!.show()
        }
    }
}
