/*
 * Plays course media for JiaoZi's video player through a plain android.media.MediaPlayer. prepare
 * builds a fresh MediaPlayer, registers this object as each of its listeners, loads
 * currentDataSource asynchronously and attaches the surface texture saved in JZMediaManager.
 * start, pause, isPlaying, setSurface and setVolume then act on that player directly, so prepare
 * must have run first. Each MediaPlayer callback is wrapped as a PlayerEvent and passed to
 * postToPlayer, which delivers it on the main thread to whichever JZVideoPlayer is current when it
 * runs. The video size is also written into JZMediaManager's shared width and height fields before
 * the player is told.
 */
package com.solvotra.component_school.player;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

/**
 * The course video engine for JiaoZi's player. It keeps the ijkplayer name of the original engine
 * but plays through android.media.MediaPlayer: JZMediaManager calls prepare/release on its media
 * thread, and every player event is handed to the current JZVideoPlayer on the main thread.
 */
public class JZMediaIjkplayer extends JZMediaInterface implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Replaced on each prepare and null until the first one; only getCurrentPosition, getDuration
     * and release check for that.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void prepare() {
        try {
            // Each prepare uses a new player, so the listeners and data source are set on an idle
            // instance. prepareAsync returns at once, and readiness arrives later in onPrepared.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setDataSource(currentDataSource.toString());
            mediaPlayer.prepareAsync();
            // the texture view hands its surface over before prepare is posted
            SurfaceTexture texture = JZMediaManager.savedSurfaceTexture;
            // Without a saved texture the player starts with no surface; setSurface can attach one
            // later.
            if (texture != null) {
                mediaPlayer.setSurface(new Surface(texture));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        try {
            // A seek in a state MediaPlayer rejects throws IllegalStateException, which is logged
            // and dropped, so the call does nothing.
            mediaPlayer.seekTo((int) time);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as the source is prepared, but a video's JZVideoPlayer is told
        // only later. For example, a source containing "mp3" gets onPrepared here right away,
        // while an .mp4 waits for the rendering-start info in onInfo.
        mediaPlayer.start();
        // a video reports itself ready by its first rendered frame (onInfo); sound alone has none
        if (currentDataSource.toString().toLowerCase().contains("mp3")) {
            postToPlayer(new PlayerEvent() {
                @Override
                public void on(JZVideoPlayer player) {
                    player.onPrepared();
                }
            });
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        postToPlayer(new PlayerEvent() {
            @Override
            public void on(JZVideoPlayer player) {
                player.onAutoCompletion();
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        postToPlayer(new PlayerEvent() {
            @Override
            public void on(JZVideoPlayer player) {
                player.setBufferProgress(percent);
            }
        });
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        postToPlayer(new PlayerEvent() {
            @Override
            public void on(JZVideoPlayer player) {
                player.onSeekComplete();
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        postToPlayer(new PlayerEvent() {
            @Override
            public void on(JZVideoPlayer player) {
                player.onError(what, extra);
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion, and the player does not also get onAutoCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
        postToPlayer(new PlayerEvent() {
            @Override
            public void on(JZVideoPlayer player) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    player.onPrepared();
                } else {
                    player.onInfo(what, extra);
                }
            }
        });
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is written into the shared manager fields first, so the player reads the new
        // values when onVideoSizeChanged reaches it.
        JZMediaManager.instance().currentVideoWidth = width;
        JZMediaManager.instance().currentVideoHeight = height;
        postToPlayer(new PlayerEvent() {
            @Override
            public void on(JZVideoPlayer player) {
                player.onVideoSizeChanged();
            }
        });
    }

    private interface PlayerEvent {
        void on(JZVideoPlayer player);
    }

    /** Runs the event on the main thread against the player on screen, if there still is one. */
    private void postToPlayer(final PlayerEvent event) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // The player is looked up when the runnable runs, not when it is posted. An event
                // therefore reaches whichever player is on screen at that moment, or is dropped if
                // there is none.
                JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
                if (player != null) {
                    event.on(player);
                }
            }
        });
    }
}
