/*
 * Plays the video URL from the intent full screen in a VideoView built in code, with a
 * MediaController for the user's controls. onCreate builds the views and starts playback, onPause
 * stores the current position and pauses, onResume seeks back to that position and restarts, and
 * onDestroy stops playback. The position field is the only state carried across these lifecycle
 * calls.
 */
package com.lordenor.qwapp.player;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Full-screen player for a video URL. Extras: "extra_id" the URL, "extra_String" an optional
 * title (shown as the activity title).
 */
public class VideoPlayerActivity extends Activity {
    private VideoView videoView;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so these two calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        CharSequence title = getIntent().getCharSequenceExtra("extra_String");
        if (title != null) {
            setTitle(title);
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        // Full width with wrapped height, centred in the black frame, so the video sits in the
        // middle of the screen.
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);

        String url = getIntent().getStringExtra("extra_id");
        // Without a URL the view stays empty and nothing plays.
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        position = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A position of 0, as on the first resume right after onCreate, leaves playback to the
        // start call made there; paused at 42000 ms, the video seeks back to 42000 and plays on.
        if (position > 0) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
