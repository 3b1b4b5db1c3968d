/*
 * Starts the app from a list of the twelve tools and three buttons. Tapping a tool stores its
 * label in toolRequest and opens a system chooser for any video. When the chosen video comes back,
 * onActivityResult turns its URI into a file path and starts EditVideoActivity with that path and
 * the stored label. Each button swaps the Video, Image or Audio fragment into the container,
 * replacing whatever was there.
 */
package com.telrirex.techno.apps.video.editor.hd.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telrirex.techno.apps.video.editor.hd.R;
import com.telrirex.techno.apps.video.editor.hd.fragment.AudioFragment;
import com.telrirex.techno.apps.video.editor.hd.fragment.ImageFragment;
import com.telrirex.techno.apps.video.editor.hd.fragment.VideoFragment;
import com.telrirex.techno.apps.video.editor.hd.helper.ToolRequest;
import com.telrirex.techno.apps.video.editor.hd.utility.FileUtils;

/**
 * The start screen: picking a tool asks for a video and opens EditVideoActivity on it, and the
 * three buttons show what the tools have made.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * onActivityResult checks this code so that only the video-pick result opens the editor.
     */
    private static final int REQUEST_VIDEO_FROM_GALLERY = 1;
    private static final int REQUEST_STORAGE_PERMISSION = 101;

    /**
     * The list shows the labels in this order, so a row's position indexes straight into this
     * array; for example, row 3 is ExtractPicture, as MainActivityTest checks.
     */
    String[] tools = {ToolRequest.VideoCut, ToolRequest.RotateVideo, ToolRequest.ExtractSound, ToolRequest.ExtractPicture,
            ToolRequest.ReverseVideo, ToolRequest.WaterMark, ToolRequest.BlackAndWhiteFilter, ToolRequest.Join2Files,
            ToolRequest.IncreaseVideoSpeed, ToolRequest.OverLay2Video, ToolRequest.ChangeVideoQuality, ToolRequest.FeedInFeedOutTransection};
    /**
     * Each tool tap sets this, and it is read when the picked video returns, so the editor gets
     * the label tapped last before the result. It stays empty until some tool is tapped.
     */
    String toolRequest = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The tools write to the app folder on external storage.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        }

        ListView lvTools = (ListView) findViewById(R.id.lvTools);
        lvTools.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tools));
        lvTools.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from this same array, so position needs no mapping.
                toolRequest = tools[position];
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                // The user's pick comes back through onActivityResult with
                // REQUEST_VIDEO_FROM_GALLERY.
                startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_VIDEO_FROM_GALLERY);
            }
        });

        View.OnClickListener fragmentListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment;
                // Any view other than the images and audio buttons falls through to the video
                // fragment; btnVideos is the only other view that has this listener.
                if (v.getId() == R.id.btnImages) {
                    fragment = new ImageFragment();
                } else if (v.getId() == R.id.btnAudio) {
                    fragment = new AudioFragment();
                } else {
                    fragment = new VideoFragment();
                }
                // The commit runs asynchronously, so the new fragment is in the container only
                // after the main looper runs, which is why MainActivityTest idles before it looks.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            }
        };
        findViewById(R.id.btnVideos).setOnClickListener(fragmentListener);
        findViewById(R.id.btnImages).setOnClickListener(fragmentListener);
        findViewById(R.id.btnAudio).setOnClickListener(fragmentListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no URI, opens nothing.
        if (requestCode == REQUEST_VIDEO_FROM_GALLERY && resultCode == Activity.RESULT_OK && data.getData() != null) {
            Intent intent = new Intent(this, EditVideoActivity.class);
            // FileUtils.getPath returns the path of a file: URI or the data column of a content:
            // URI. It returns null when the provider has no such column or row, so this extra can
            // be null.
            intent.putExtra("EXTRA_VIDEO_PATH", FileUtils.getPath(this, data.getData()));
            intent.putExtra("EXTRA_TOOL_REQUEST", toolRequest);
            startActivity(intent);
        }
    }
}
