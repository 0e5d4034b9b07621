// Stand-in for JcPlayer's player view (audio player library, not served by any registry): it keeps
// the playlist, plays with Android's MediaPlayer and reports to the listener; it shows the title of
// the audio loaded.
package com.tom.jcplayer.view

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.tom.jcplayer.JcPlayerManagerListener
import com.tom.jcplayer.general.JcStatus
import com.tom.jcplayer.model.JcAudio

/**
 * Unlike JcPlayer's view, which has play, pause, next and previous buttons and a seek bar, this
 * stub adds only one TextView holding the title of the audio loaded.
 */
class JcPlayerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val myPlaylist = ArrayList<JcAudio>()
    private var listener: JcPlayerManagerListener? = null
    private var player: MediaPlayer? = null
    private var current: JcAudio? = null
    private val title = TextView(context)
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            if (isPlaying) {
                listener?.onTimeChanged(status())
                handler.postDelayed(this, 1000)
            }
        }
    }

    val isPlaying: Boolean
        get() = player?.isPlaying == true

    init {
        addView(title)
    }

    fun initPlaylist(playlist: List<JcAudio>, listener: JcPlayerManagerListener?) {
        myPlaylist.clear()
        myPlaylist.addAll(playlist)
        this.listener = listener
    }

    fun addAudio(audio: JcAudio) {
        myPlaylist.add(audio)
    }

    fun playAudio(audio: JcAudio) {
        current = audio
        title.text = audio.title
        val media = player ?: MediaPlayer().also { player = it }
        try {
            media.reset()
            media.setDataSource(audio.path)
            media.setOnPreparedListener {
                listener?.onPreparedAudio(status())
                it.start()
                listener?.onPlaying(status())
                handler.post(ticker)
            }
            media.setOnCompletionListener { listener?.onCompletedAudio() }
            media.setOnErrorListener { _, what, extra ->
                listener?.onJcpError(IllegalStateException("MediaPlayer error $what/$extra"))
                true
            }
            media.prepareAsync()
        } catch (e: Exception) {
            listener?.onJcpError(e)
        }
    }

    fun pause() {
        if (isPlaying) {
            player!!.pause()
            listener?.onPaused(status())
        }
    }

    /** A plain notification naming the audio loaded. */
    fun createNotification() {
        val audio = current ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "Player", NotificationManager.IMPORTANCE_LOW))
            android.app.Notification.Builder(context, CHANNEL)
        } else {
            @Suppress("DEPRECATION") android.app.Notification.Builder(context)
        }
        manager.notify(NOTIFICATION_ID, builder.setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(audio.title).build())
    }

    fun kill() {
        handler.removeCallbacks(ticker)
        player?.release()
        player = null
    }

    private fun status() = JcStatus(current, player?.duration?.toLong() ?: 0L, player?.currentPosition?.toLong() ?: 0L)

    companion object {
        private const val CHANNEL = "jcplayer"
        private const val NOTIFICATION_ID = 100
    }
}
