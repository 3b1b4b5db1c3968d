/*
 * Robolectric tests that run each tool of EditVideoActivity from start to finish. TestMedia.open
 * starts the activity on a test clip made by the machine's ffmpeg and fakes the player being
 * prepared. Options are then set by a spinner choice or a picked second file, and pressing the
 * toolbar's run item starts the work. The new file is checked with ffprobe for frame size and
 * length, and single pixels are read back through ffmpeg. ffmpeg and ffprobe must be on the PATH,
 * since TestMedia runs them as processes.
 */
package com.telrirex.techno.apps.video.editor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.VideoView;

import com.telrirex.techno.apps.video.editor.hd.activity.EditVideoActivity;
import com.telrirex.techno.apps.video.editor.hd.activity.VideoViewActivity;
import com.telrirex.techno.apps.video.editor.hd.helper.ToolRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Sets the spinner's position, then idles the main looper so that any selection callback the
     * spinner posts has run before the caller goes on.
     */
    static void choose(EditVideoActivity activity, int spinner, int position) {
        Spinner view = activity.findViewById(spinner);
        view.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a tool on the whole of a clip, checks the new video's size and length, and returns its path. */
    static String runVideo(String tool, int seconds, int quality, String size, double length) throws Exception {
        // The clip's length is passed in milliseconds, so 3 seconds becomes 3000 for the faked
        // player.
        EditVideoActivity activity = TestMedia.open(tool, TestMedia.clip(seconds), seconds * 1000);
        choose(activity, R.id.spQuality, quality);
        // Waits for the next started activity, polling up to 1200 times at 50 ms, about a minute,
        // before failing.
        Intent result = TestMedia.run(activity);
        assertEquals(VideoViewActivity.class.getName(), result.getComponent().getClassName());
        String path = result.getStringExtra("EXTRA_VIDEO_PATH");
        // The output must have a name such as .../VideoEditorHD/VIDEO_1712.MP4.
        assertTrue(path, path.matches(".*/VideoEditorHD/VIDEO_\\d+\\.MP4"));
        List<String> probe = TestMedia.probe(path);
        // ffprobe prints a video stream as "video|width|height", so size is given as
        // "width|height", e.g. "480|320".
        assertTrue(probe.toString(), probe.contains("video|" + size));
        // The length may differ from the expected one by up to 0.3 seconds.
        assertEquals(length, TestMedia.seconds(probe), 0.3);
        return path;
    }

    /**
     * This is the same item that pressRun triggers; tests read its title and visibility.
     */
    static MenuItem runItem(EditVideoActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_item);
    }

    /** Picks the second video through btnSelectVideo. */
    static void pickSecondVideo(EditVideoActivity activity, String clip) {
        // Grants read access, clicks the picker button, then answers the intent it started with
        // RESULT_OK and a file Uri for clip, as a gallery would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btnSelectVideo).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(clip))));
    }

    @Test
    public void changeVideoQualityMakesTheChosenSize() throws Exception {
        // Quality position 2 turns the 320x240 clip into 480x320.
        runVideo(ToolRequest.ChangeVideoQuality, 3, 2, "480|320", 3);
    }

    @Test
    public void blackAndWhiteFilterTakesTheColourOut() throws Exception {
        String out = runVideo(ToolRequest.BlackAndWhiteFilter, 3, 1, "320|240", 3);
        // A cyan bar of testsrc turns grey.
        String bar = TestMedia.pixel(out, 60, 120);
        // exec decodes the output as ISO-8859-1, so each char is one byte of colour. Cyan has low
        // red and high green, so red and green within 10 of each other means grey.
        assertTrue(Math.abs(bar.charAt(0) - bar.charAt(1)) < 10);
    }

    @Test
    public void reverseVideoKeepsTheSlice() throws Exception {
        // Quality position 0 gives 160x120, and the full 3 seconds are kept.
        runVideo(ToolRequest.ReverseVideo, 3, 0, "160|120", 3);
    }

    @Test
    public void feedInFeedOutStartsFromBlack() throws Exception {
        String out = runVideo(ToolRequest.FeedInFeedOutTransection, 8, 1, "320|240", 8);
        // A green value under 30 at the first frame shows that the video starts near black.
        assertTrue(TestMedia.pixel(out, 60, 120).charAt(1) < 30);
    }

    @Test
    public void rotateVideoTurnsThePictureEachWay() throws Exception {
        // Positions 0 and 1 of the rotation spinner, each on a freshly opened activity.
        for (int position = 0; position < 2; position++) {
            EditVideoActivity activity = TestMedia.open(ToolRequest.RotateVideo, TestMedia.clip(3), 3000);
            choose(activity, R.id.spRotateDigree, position);
            String out = TestMedia.run(activity).getStringExtra("EXTRA_VIDEO_PATH");
            // Without a quality choice the output is 160x120, the same as quality position 0.
            assertTrue(TestMedia.probe(out).contains("video|160|120"));
            // testsrc is dark at its bottom left and light at its top right: clockwise brings
            // the first to the top left, anticlockwise the second.
            assertEquals(position == 1, TestMedia.pixel(out, 8, 8).charAt(0) > 128);
        }
    }

    @Test
    public void extractSoundMakesAnMp3AndPlaysIt() throws Exception {
        EditVideoActivity activity = TestMedia.open(ToolRequest.ExtractSound, TestMedia.clip(3), 3000);
        Intent view = TestMedia.run(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/*", view.getType());
        assertTrue(view.getData().getLastPathSegment().matches("AUDIO_\\d+\\.MP3"));
        List<String> probe = TestMedia.probe(view.getData().getPath());
        // Exactly two lines, one audio stream and the duration, so the file has no video stream.
        assertEquals(probe.toString(), 2, probe.size());
        assertEquals("audio", probe.get(0));
        assertEquals(3.0, TestMedia.seconds(probe), 0.2);
    }

    @Test
    public void captureSavesTheCurrentFrameIntoTheGrid() throws Exception {
        String clip = TestMedia.clip(3);
        // A 32x24 frame filled with blue.
        Bitmap frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        // A frame past 35 minutes, where the position in microseconds no longer fits an int.
        ShadowMediaMetadataRetriever.addFrame(clip, 2200000000L, frame);
        // 2,200,000,000 µs is 2,200,000 ms, above Integer.MAX_VALUE (2,147,483,647) as µs but
        // inside the faked 2,400,000 ms duration.
        EditVideoActivity activity = TestMedia.open(ToolRequest.ExtractPicture, clip, 2400000);
        // For this tool the run item is titled Capture.
        assertEquals("Capture", runItem(activity).getTitle());
        ((VideoView) activity.findViewById(R.id.videoview)).seekTo(2200000);

        // No screen is opened here, so the result is checked right after the press.
        TestMedia.pressRun(activity);
        GridView grid = activity.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        File[] images = new File(Environment.getExternalStorageDirectory(), "VideoEditorHD").listFiles((d, n) -> n.matches("IMG\\d+\\.png"));
        assertEquals(1, images.length);
        // The saved PNG keeps the retriever's 32x24 frame size.
        assertTrue(TestMedia.probe(images[0].getPath()).contains("video|32|24"));
    }

    @Test
    public void waterMarkRunsOnceTheCroppedImageIsChosen() throws Exception {
        EditVideoActivity activity = TestMedia.open(ToolRequest.WaterMark, TestMedia.clip(3), 3000);
        // The run item stays hidden until a watermark image has been picked.
        assertFalse(runItem(activity).isVisible());
        EditVideoActivityTest.pickWaterMark(activity);
        assertTrue(runItem(activity).isVisible());
        choose(activity, R.id.spWaterMark, 4);

        String out = TestMedia.run(activity).getStringExtra("EXTRA_VIDEO_PATH");
        List<String> probe = TestMedia.probe(out);
        assertTrue(probe.toString(), probe.contains("video|160|120"));
        assertEquals(3.0, TestMedia.seconds(probe), 0.2);
        // The red mark sits at the bottom right, 10 px in from the edges before scaling.
        String mark = TestMedia.pixel(out, 130, 90);
        // Red means red over 200 with green and blue under 60, sampled at (130, 90) of the 160x120
        // output.
        assertTrue(mark.charAt(0) > 200 && mark.charAt(1) < 60 && mark.charAt(2) < 60);
    }

    @Test
    public void join2FilesPutsBothSlicesInARow() throws Exception {
        EditVideoActivity activity = TestMedia.open(ToolRequest.Join2Files, TestMedia.clip(3), 3000);
        assertFalse(runItem(activity).isVisible());
        // The second clip lasts 8 seconds, yet the joined video is checked for about 6 seconds,
        // not the 11 of both clips in full.
        pickSecondVideo(activity, TestMedia.clip(8));
        // Picking the second video is what makes the run item visible.
        assertTrue(runItem(activity).isVisible());

        List<String> probe = TestMedia.probe(TestMedia.run(activity).getStringExtra("EXTRA_VIDEO_PATH"));
        assertTrue(probe.toString(), probe.contains("video|160|120"));
        assertEquals(6.0, TestMedia.seconds(probe), 0.3);
    }

    @Test
    public void overLay2VideoPutsBothSideBySide() throws Exception {
        EditVideoActivity activity = TestMedia.open(ToolRequest.OverLay2Video, TestMedia.clip(3), 3000);
        assertFalse(runItem(activity).isVisible());
        pickSecondVideo(activity, TestMedia.clip(3));
        choose(activity, R.id.spQuality, 1);

        String out = TestMedia.run(activity).getStringExtra("EXTRA_VIDEO_PATH");
        List<String> probe = TestMedia.probe(out);
        assertTrue(probe.toString(), probe.contains("video|320|240"));
        assertEquals(3.0, TestMedia.seconds(probe), 0.2);
        // The right half shows the second video, not the padding's black.
        String left = TestMedia.pixel(out, 20, 120), right = TestMedia.pixel(out, 180, 120);
        // The left half must be bright in green, and the right half's green must be within 10 of
        // it.
        assertTrue(left.charAt(1) > 100 && Math.abs(left.charAt(1) - right.charAt(1)) < 10);
    }

    @Test
    public void increaseVideoSpeedHalvesALongClipAndRefusesAShortOne() throws Exception {
        // A 16-second clip comes out at 8 seconds and 320x240.
        runVideo(ToolRequest.IncreaseVideoSpeed, 16, 0, "320|240", 8);

        EditVideoActivity activity = TestMedia.open(ToolRequest.IncreaseVideoSpeed, TestMedia.clip(8), 8000);
        TestMedia.pressRun(activity);
        // An 8-second clip is refused with an alert titled "Invalid video".
        assertEquals("Invalid video", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Waits, then runs any pending main-looper work, so that a run started late would show up
        // as a started activity.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedRunSaysSo() throws Exception {
        // The path does not exist; open still succeeds because the player's media info is faked.
        EditVideoActivity activity = TestMedia.open(ToolRequest.VideoCut, "/no/such/video.mp4", 3000);
        TestMedia.pressRun(activity);
        // Polls until a toast has been shown, then checks its text.
        assertEquals("Processing failed please try again..", TestMedia.await(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
