/*
 * Holds two Robolectric tests of MainActivity. The first checks that choosing a tool and then a
 * video starts EditVideoActivity with the video's path and the tool label. The second checks that
 * each of the three buttons puts its own fragment in the container. To fake the gallery's answer,
 * the first test registers a content provider for the media authority whose query returns one row,
 * so FileUtils.getPath resolves the content: URI to a fixed path.
 */
package com.telrirex.techno.apps.video.editor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ListView;

import com.telrirex.techno.apps.video.editor.hd.activity.EditVideoActivity;
import com.telrirex.techno.apps.video.editor.hd.activity.MainActivity;
import com.telrirex.techno.apps.video.editor.hd.fragment.AudioFragment;
import com.telrirex.techno.apps.video.editor.hd.fragment.ImageFragment;
import com.telrirex.techno.apps.video.editor.hd.fragment.VideoFragment;
import com.telrirex.techno.apps.video.editor.hd.helper.ToolRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void choosingAToolAndAVideoOpensTheEditor() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView tools = activity.findViewById(R.id.lvTools);
        // The list holds all twelve tool labels.
        assertEquals(12, tools.getAdapter().getCount());

        // Row 3 is ExtractPicture in MainActivity's tool order, which the last assertion relies
        // on.
        tools.performItemClick(null, 3, 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the real pick intent in its EXTRA_INTENT extra.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());

        // A gallery hands back a content: URI; its file path is in the media provider's data column.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The cursor is built from the requested projection, so the data column that
                // getPath asks for is found at index 0.
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{"/sdcard/in.mp4"});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // receiveResult delivers this result to onActivityResult with the chooser's request code,
        // as a real pick would.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("/sdcard/in.mp4", edit.getStringExtra("EXTRA_VIDEO_PATH"));
        assertEquals(ToolRequest.ExtractPicture, edit.getStringExtra("EXTRA_TOOL_REQUEST"));
    }

    @Test
    public void eachButtonShowsItsFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.btnVideos, R.id.btnImages, R.id.btnAudio};
        Class<?>[] fragments = {VideoFragment.class, ImageFragment.class, AudioFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Idling lets the asynchronous commit run before the container is checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(fragments[i].isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container)));
        }
    }
}
