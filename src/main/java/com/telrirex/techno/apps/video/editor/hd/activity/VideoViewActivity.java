package com.telrirex.techno.apps.video.editor.hd.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.telrirex.techno.apps.video.editor.hd.R;

/**
 * Plays the file given in EXTRA_VIDEO_PATH, with playback controls.
 */
public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        VideoView videoView = (VideoView) findViewById(R.id.videoview);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("EXTRA_VIDEO_PATH"));
        // Playback begins once the video is prepared.
        videoView.start();
    }
}
