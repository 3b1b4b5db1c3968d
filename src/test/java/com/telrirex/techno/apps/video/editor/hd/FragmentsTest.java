/*
 * Robolectric tests of the three list fragments that MainActivity shows. Each fragment lists one
 * kind of file from the VideoEditorHD folder on external storage and opens a row on tap. All three
 * share a delete mode driven by long presses, Select All and a confirm dialog. fillAppFolder
 * creates the files before each test. The helpers click, long-press and answer dialogs, idling the
 * main looper so posted work runs. One test holds back the background scan to check that
 * recreating the screen during a scan still gives one correct list.
 */
package com.telrirex.techno.apps.video.editor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.telrirex.techno.apps.video.editor.hd.activity.MainActivity;
import com.telrirex.techno.apps.video.editor.hd.activity.VideoViewActivity;
import com.telrirex.techno.apps.video.editor.hd.activity.ZoomImageViewActivity;
import com.telrirex.techno.apps.video.editor.hd.model.VideoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {

    File folder;
    /**
     * The controller is kept so that a test can recreate the activity as a configuration change
     * would.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** The app folder holds two files of each kind, and a lower-case mp4 that no fragment lists. */
    @Before
    public void fillAppFolder() throws Exception {
        folder = new File(Environment.getExternalStorageDirectory(), "VideoEditorHD");
        folder.mkdirs();
        for (String name : new String[]{"VIDEO_1.MP4", "VIDEO_2.MP4", "AUDIO_1.MP3", "AUDIO_2.MP3", "clip.mp4"}) {
            // Every name, the audio ones included, is a copy of the same TestMedia.clip(3) file.
            Files.copy(Paths.get(TestMedia.clip(3)), new File(folder, name).toPath());
        }
        for (String name : new String[]{"IMG1.png", "IMG2.jpg"}) {
            // Each image is a single 40×30 frame; the image test checks that width after decoding.
            TestMedia.exec("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=green:size=40x30", "-frames:v", "1", new File(folder, name).getPath());
        }
        // setup takes the activity through create, start and resume, so its buttons can be
        // clicked.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    AdapterView<?> show(int button, int list) throws Exception {
        activity.findViewById(button).performClick();
        // The fragment's view and its adapter appear only after the click's transaction and the
        // scan have run, so each is awaited.
        AdapterView<?> view = TestMedia.await(() -> activity.findViewById(list));
        TestMedia.await(() -> view.getAdapter());
        return view;
    }

    String path(AdapterView<?> list, int position) {
        return ((VideoModel) list.getAdapter().getItem(position)).getPath();
    }

    boolean selected(AdapterView<?> list, int position) {
        return ((VideoModel) list.getAdapter().getItem(position)).isSelected();
    }

    void tap(AdapterView<?> list, int position) {
        // This calls the listener directly with a null row view, so no touch handling takes part.
        list.getOnItemClickListener().onItemClick(list, null, position, position);
    }

    /** Holds a finger on a row well past the long-press time, then lifts it. */
    void longPress(AdapterView<?> list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        EditVideoActivityTest.touch(list, MotionEvent.ACTION_DOWN, x, y);
        // One second is well past the long-press timeout, so the long click fires before the
        // finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditVideoActivityTest.touch(list, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void pressDelete(boolean ok) {
        activity.findViewById(R.id.deleteIV).performClick();
        // The positive button confirms the deletion; the negative button cancels it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Delete mode as the three fragments share it; the list holds two files. */
    void deleteMode(AdapterView<?> list) {
        View deleteLayout = activity.findViewById(R.id.deleteLayout);
        TextView selectAll = activity.findViewById(R.id.selectAllTV);
        longPress(list, 0);
        assertEquals(View.VISIBLE, deleteLayout.getVisibility());
        assertTrue(selected(list, 0));
        // A long press in delete mode shows its row checked at once.
        longPress(list, 1);
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());

        selectAll.performClick();
        // The label toggles with each click and selects or clears every row.
        assertEquals("UnSelect All", selectAll.getText().toString());
        assertTrue(selected(list, 0) && selected(list, 1));
        selectAll.performClick();
        assertEquals("Select All", selectAll.getText().toString());
        assertFalse(selected(list, 0) || selected(list, 1));

        tap(list, 1);
        assertTrue(selected(list, 1));
        // Cancelling leaves delete mode, hides its bar, keeps both files and clears the selection.
        pressDelete(false);
        assertEquals(View.GONE, deleteLayout.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(selected(list, 1));

        String kept = path(list, 0), deleted = path(list, 1);
        // Calling the long-click listener directly enters delete mode with row 1 selected.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        pressDelete(true);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(kept, path(list, 0));
        assertTrue(new File(kept).exists());
        // Only the selected file is removed from disk and from the list; the other keeps its place
        // at row 0.
        assertFalse(new File(deleted).exists());
    }

    @Test
    public void videoFragmentListsOpensAndDeletesVideos() throws Exception {
        AdapterView<?> list = show(R.id.btnVideos, R.id.grid_view);
        assertEquals(2, list.getAdapter().getCount());
        // Only the two upper-case .MP4 names are listed; the lower-case clip.mp4 is not.
        assertTrue(path(list, 0).endsWith(".MP4") && path(list, 1).endsWith(".MP4"));

        tap(list, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        VideoView videoView = player.findViewById(R.id.videoview);
        assertEquals(path(list, 0), shadowOf(videoView).getVideoPath());
        // The player starts as soon as it is set up.
        assertTrue(videoView.isPlaying());

        deleteMode(list);
    }

    @Test
    public void videoFragmentListsOnceWhenTurnedDuringItsScan() throws Exception {
        List<Runnable> scans = new ArrayList<>();
        // Background tasks are queued in scans and do not run, so the test chooses when the scan
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        activity.findViewById(R.id.btnVideos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the old activity and its fragment, as turning the screen would.
        activity = controller.recreate().get();
        // The first scan runs only now, after its fragment has gone with the old screen.
        for (Runnable scan : scans) {
            scan.run();
        }
        AdapterView<?> list = TestMedia.await(() -> activity.findViewById(R.id.grid_view));
        TestMedia.await(() -> list.getAdapter());
        // Two rows, not four: a scan finishing for the destroyed fragment must not add its files
        // to the new list.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void imageFragmentListsOpensAndDeletesImages() throws Exception {
        AdapterView<?> list = show(R.id.btnImages, R.id.grid_view);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(path(list, 0).matches(".*IMG\\d\\.(png|jpg)") && path(list, 1).matches(".*IMG\\d\\.(png|jpg)"));

        tap(list, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZoomImageViewActivity.class.getName(), intent.getComponent().getClassName());
        ZoomImageViewActivity viewer = Robolectric.buildActivity(ZoomImageViewActivity.class, intent).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) viewer.findViewById(R.id.ivImage)).getDrawable();
        // The viewer shows the image at its full 40 px width.
        assertEquals(40, shown.getBitmap().getWidth());

        deleteMode(list);
    }

    @Test
    public void audioFragmentListsPlaysAndDeletesAudio() throws Exception {
        AdapterView<?> list = show(R.id.btnAudio, R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(new File(path(list, 0)).getName().startsWith("AUDIO") && new File(path(list, 1)).getName().startsWith("AUDIO"));

        tap(list, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("audio", intent.getType());
        // The tap hands the file to another app through ACTION_VIEW, with the type "audio" and a
        // URI for the row's path.
        assertEquals(path(list, 0), intent.getData().getPath());

        deleteMode(list);
    }
}
