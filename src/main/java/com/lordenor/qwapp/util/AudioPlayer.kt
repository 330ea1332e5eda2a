/*
 * Wraps one MediaPlayer, created with the object, and reports state through an optional
 * StatusListener while mirroring it in status. A caller first calls setDataSource, then play,
 * which prepares asynchronously and starts in the prepared callback. pause and start toggle
 * playback of the prepared source. stop and natural completion both reset the player, so
 * setDataSource must be called again before the next play.
 */
package com.lordenor.qwapp.util

import android.media.MediaPlayer
import java.io.IOException

class AudioPlayer {
    /**
     * Holds one of the StatusListener constants and is updated right after each listener callback,
     * so it can be polled instead of listened to.
     */
    var status = StatusListener.STOPPED
    private var mediaPlayer: MediaPlayer? = null
    private var path: String? = null
    private var listener: StatusListener? = null

    interface StatusListener {
        companion object {
            val PLAYING = 1
            var PAUSE = 2
            val STOPPED = 3
        }

        fun onStatus(status: Int)
    }

    init {
        this.mediaPlayer = MediaPlayer()
    }

    fun setDataSource(url: String) {
        this.path = url
        try {
            // stop and reset return the player to the idle state, which MediaPlayer requires
            // before it accepts a new data source.
            this.mediaPlayer?.stop()
            this.mediaPlayer?.reset()
            this.mediaPlayer?.setDataSource(this.path)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun play() {
        try {
            // Start happens in the prepared callback, so status and the listener stay unchanged
            // until preparation finishes.
            this.mediaPlayer?.prepareAsync()
            this.mediaPlayer?.setOnPreparedListener {
                mediaPlayer?.start()
                if (listener != null) {
                    listener!!.onStatus(StatusListener.PLAYING)
                }
                status = StatusListener.PLAYING
            }
            this.mediaPlayer?.setOnCompletionListener {
                // After this reset the source is gone, so replaying needs setDataSource followed
                // by play.
                mediaPlayer?.reset()
                if (listener != null) {
                    listener!!.onStatus(StatusListener.STOPPED)
                }
                status = StatusListener.STOPPED
            }
        } catch (e: Exception) {
        }
    }

    val duration: Int?
        get() = this.mediaPlayer?.duration

    val curPos: Int?
        get() = this.mediaPlayer?.currentPosition

    fun seekTo(pos: Int) {
        this.mediaPlayer?.seekTo(pos)
    }

    fun stop() {
        try {
            this.mediaPlayer?.stop()
            this.mediaPlayer?.reset()
            if (this.listener != null) {
                this.listener!!.onStatus(StatusListener.STOPPED)
            }
            this.status = StatusListener.STOPPED
        } catch (e: Exception) {
        }
    }

    /**
     * Resumes without preparing, so it only plays a source that play has already prepared, such as
     * after pause.
     */
    fun start() {
        try {
            this.mediaPlayer?.start()
            if (this.listener != null) {
                this.listener!!.onStatus(StatusListener.PLAYING)
            }
            this.status = StatusListener.PLAYING
        } catch (e: Exception) {
        }
    }

    fun pause() {
        try {
            this.mediaPlayer?.pause()
            if (this.listener != null) {
                this.listener!!.onStatus(StatusListener.PAUSE)
            }
            this.status = StatusListener.PAUSE
        } catch (e: Exception) {
        }
    }

    fun setListener(listener: StatusListener) {
        this.listener = listener
    }
}
