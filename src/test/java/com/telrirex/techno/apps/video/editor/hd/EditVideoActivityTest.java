/*
 * Robolectric tests that drive EditVideoActivity through its views: the slice bar, play and pause,
 * the watermark preview, the time format and leaving the screen. Each test opens the editor with
 * TestMedia.open, passing a tool label, a clip and its length in ms. The touch and drag helpers
 * then send made-up events. The cut test runs the tool with TestMedia.run and probes the file it
 * writes. The watermark image comes from an ffmpeg command, so ffmpeg must be on the path.
 */
package com.telrirex.techno.apps.video.editor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.telrirex.techno.apps.video.editor.hd.activity.EditVideoActivity;
import com.telrirex.techno.apps.video.editor.hd.activity.VideoViewActivity;
import com.telrirex.techno.apps.video.editor.hd.extrautils.VideoSliceSeekBar;
import com.telrirex.techno.apps.video.editor.hd.helper.ToolRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {

    /**
     * Down time and event time are both 0. dispatchTouchEvent lets the view's own listeners see
     * the event, as they would for a real finger.
     */
    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * The bar sees exactly one move, so a dragged thumb jumps straight to the value under toX and
     * does not step there.
     */
    static void drag(View view, float fromX, float toX, float y) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, y);
        touch(view, MotionEvent.ACTION_UP, toX, y);
    }

    @Test
    public void draggedThumbsSetTheSliceThatVideoCutMakes() throws Exception {
        String clip = TestMedia.clip(8);
        EditVideoActivity activity = TestMedia.open(ToolRequest.VideoCut, clip, 8000);
        VideoSliceSeekBar bar = activity.findViewById(R.id.seekbarVideo);
        TextView left = activity.findViewById(R.id.tvLeftSeek);
        TextView right = activity.findViewById(R.id.tvRightSeek);
        // Before any drag, the right label shows the full 8 s clip.
        assertEquals("00:00:08", right.getText().toString());

        // Thumbs sit 16 px in from each end; 2 s and 6 s lie a quarter and three quarters along.
        float span = bar.getWidth() - 32, y = bar.getHeight() / 2f;
        // A down at x 16 lands on the left thumb at value 0. Moving it a quarter of the span, with
        // maxValue 8000, sets it to 2000 ms.
        drag(bar, 16, 16 + span / 4, y);
        drag(bar, 16 + span, 16 + span * 3 / 4, y);
        assertEquals("00:00:02", left.getText().toString());
        assertEquals("00:00:06", right.getText().toString());
        // Moving the left thumb also seeks the video to that thumb's value.
        assertEquals(2000, ((VideoView) activity.findViewById(R.id.videoview)).getCurrentPosition());

        Intent result = TestMedia.run(activity);
        assertEquals(VideoViewActivity.class.getName(), result.getComponent().getClassName());
        List<String> probe = TestMedia.probe(result.getStringExtra("EXTRA_VIDEO_PATH"));
        assertTrue(probe.toString(), probe.contains("video|160|120"));
        // The cut from 2 s to 6 s must last about 4 s, within 0.2 s, and keep a 160×120 video
        // stream.
        assertEquals(4.0, TestMedia.seconds(probe), 0.2);
    }

    @Test
    public void sliceThumbsStayInOrderWithinTheVideoAndStillWhilePlaying() throws Exception {
        EditVideoActivity activity = TestMedia.open(ToolRequest.VideoCut, TestMedia.clip(8), 8000);
        VideoSliceSeekBar bar = activity.findViewById(R.id.seekbarVideo);
        float end = bar.getWidth() - 16, y = bar.getHeight() / 2f;
        // The right thumb is dragged to the middle first. The next drag pushes the left thumb past
        // the right end, but it stops at the right thumb's value.
        drag(bar, end, end / 2, y);
        drag(bar, 16, end + 50, y);
        assertEquals(bar.getRightProgress(), bar.getLeftProgress());
        // With both thumbs on one spot, a touch right of it takes the right thumb.
        drag(bar, end / 2 + 1, end + 50, y);
        assertEquals(8000, bar.getRightProgress());
        // This finds the left thumb's pixel from its value by the bar's own mapping, then drags
        // the thumb below the track; the clamp gives 0.
        drag(bar, 16 + bar.getLeftProgress() * (end - 16) / 8000f, -50, y);
        assertEquals(0, bar.getLeftProgress());
        // A touch far from both thumbs takes neither.
        drag(bar, end / 2, end / 4, y);
        assertEquals(0, bar.getLeftProgress());
        assertEquals(8000, bar.getRightProgress());

        activity.findViewById(R.id.btnPlay).performClick();
        // Once play has been pressed, the bar is blocked and the drag leaves the right thumb where
        // it was.
        drag(bar, end, end / 2, y);
        assertEquals(8000, bar.getRightProgress());
    }

    @Test
    public void playRunsFromTheLeftThumbAndStopsAtTheRightOne() throws Exception {
        EditVideoActivity activity = TestMedia.open(ToolRequest.VideoCut, TestMedia.clip(8), 8000);
        VideoSliceSeekBar bar = activity.findViewById(R.id.seekbarVideo);
        VideoView videoView = activity.findViewById(R.id.videoview);
        bar.setLeftProgress(1000);
        // The setters place the thumbs directly, without any touch.
        bar.setRightProgress(3000);

        activity.findViewById(R.id.btnPlay).performClick();
        // Idling runs the work the play click posted, so the video is playing by the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(videoView.isPlaying());
        assertEquals(1000, videoView.getCurrentPosition());
        // btnPasue is the layout's id as written; the test reads it under that name.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPasue).getVisibility());

        videoView.seekTo(3000);
        // Reaching the right thumb's value and then advancing the clock 50 ms must stop playback
        // and bring back the play button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(videoView.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPlay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnPasue).getVisibility());
    }

    @Test
    public void touchingThePlayingVideoPausesIt() throws Exception {
        EditVideoActivity activity = TestMedia.open(ToolRequest.VideoCut, TestMedia.clip(8), 8000);
        VideoView videoView = activity.findViewById(R.id.videoview);
        activity.findViewById(R.id.btnPlay).performClick();
        assertTrue(videoView.isPlaying());

        // A single down on a playing video is enough to pause it.
        touch(videoView, MotionEvent.ACTION_DOWN, 10, 10);
        assertFalse(videoView.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPlay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnPasue).getVisibility());
    }

    /** Picks an image for the watermark and presses the crop dialog's OK. */
    static void pickWaterMark(EditVideoActivity activity) throws Exception {
        // This writes a 64×48 single-frame image in the temp folder for the watermark.
        String image = new java.io.File(System.getProperty("java.io.tmpdir"), "editor-mark.png").getPath();
        TestMedia.exec("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=red:size=64x48", "-frames:v", "1", image);
        activity.findViewById(R.id.WaterMarkBtn).performClick();
        // This answers the picker that the watermark button started, as if the user had chosen the
        // image file.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new java.io.File(image))));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    @Test
    public void waterMarkPreviewFollowsTheFingerAndSnapsToTheFrame() throws Exception {
        EditVideoActivity activity = TestMedia.open(ToolRequest.WaterMark, TestMedia.clip(8), 8000);
        pickWaterMark(activity);
        ImageView mark = activity.findViewById(R.id.ivWaterMark);
        View frame = activity.findViewById(R.id.flWaterMark);
        // These are the largest translations that keep the mark inside its frame.
        int maxX = frame.getWidth() - mark.getWidth(), maxY = frame.getHeight() - mark.getHeight();

        touch(mark, MotionEvent.ACTION_DOWN, 0, 0);
        touch(mark, MotionEvent.ACTION_MOVE, 50, 30);
        // Let go inside the frame, the preview snaps to its right edge.
        assertEquals(maxX, mark.getTranslationX(), 0);
        assertEquals(30, mark.getTranslationY(), 0);
        // A negative x clamps to 0, and a y past the frame clamps to maxY.
        touch(mark, MotionEvent.ACTION_MOVE, -100, 500);
        assertEquals(0, mark.getTranslationX(), 0);
        assertEquals(maxY, mark.getTranslationY(), 0);
    }

    @Test
    public void timeForTrackFormatRules() {
        // 5999 ms shows as 5 s, so the time is truncated, not rounded. The flag pads hours and
        // minutes to two digits; the seconds are padded in both cases.
        assertEquals("00:00:05", EditVideoActivity.getTimeForTrackFormat(5999, true));
        assertEquals("0:0:05", EditVideoActivity.getTimeForTrackFormat(5999, false));
        // Minutes past 60 show what is left over the hour; hours go past 9 unpadded.
        assertEquals("01:02:05", EditVideoActivity.getTimeForTrackFormat(3725000, true));
        assertEquals("12:10:00", EditVideoActivity.getTimeForTrackFormat(12 * 3600000 + 600000, true));
    }

    @Test
    public void backAndHomeFinishTheScreen() throws Exception {
        EditVideoActivity back = TestMedia.open(ToolRequest.VideoCut, TestMedia.clip(8), 8000);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        EditVideoActivity home = TestMedia.open(ToolRequest.VideoCut, TestMedia.clip(8), 8000);
        // The home item in the action bar finishes the screen, just as back does.
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertTrue(home.isFinishing());
    }
}
