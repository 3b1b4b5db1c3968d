package com.telrirex.techno.apps.video.editor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.VideoView;

import com.telrirex.techno.apps.video.editor.hd.activity.EditVideoActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Clips made by Debian's ffmpeg, and the steps a user and the host take on EditVideoActivity. */
public class TestMedia {

    static String exec(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /** A 320x240 clip with sound, made once per machine. */
    static String clip(int seconds) throws Exception {
        File f = new File(System.getProperty("java.io.tmpdir"), "editor-clip-" + seconds + ".mp4");
        if (!f.exists()) {
            exec("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25", "-f", "lavfi", "-i", "sine=frequency=440",
                    "-t", "" + seconds, "-c:v", "mpeg4", "-c:a", "aac", "-shortest", f + ".tmp.mp4");
            new File(f + ".tmp.mp4").renameTo(f);
        }
        return f.getPath();
    }

    /** Stream lines ("video|160|120", "audio") and, last, the duration in seconds. */
    static List<String> probe(String path) throws Exception {
        return Arrays.asList(exec("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height:format=duration",
                "-of", "compact=p=0:nk=1", path).trim().split("\n"));
    }

    /** The red, green and blue of one pixel of the first frame, a char each. */
    static String pixel(String path, int x, int y) throws Exception {
        return exec("ffmpeg", "-v", "error", "-i", path, "-frames:v", "1", "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-");
    }

    static double seconds(List<String> probe) {
        return Double.parseDouble(probe.get(probe.size() - 1));
    }

    /** Starts the editor on a clip and lets the host prepare it, as a device would. */
    static EditVideoActivity open(String tool, String path, int durationMs) throws Exception {
        EditVideoActivity activity = Robolectric.buildActivity(EditVideoActivity.class, new Intent()
                .putExtra("EXTRA_VIDEO_PATH", path).putExtra("EXTRA_TOOL_REQUEST", tool)).setup().get();
        VideoView videoView = activity.findViewById(R.id.videoview);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(path);
        mp.prepare();
        shadowOf(videoView).setDuration(durationMs);
        shadowOf(videoView).getOnPreparedListener().onPrepared(mp);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void pressRun(EditVideoActivity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_item, 0);
    }

    /** Lets the main looper run until what is awaited is there. */
    static <T> T await(Callable<T> what) throws Exception {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = what.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        fail("timed out");
        return null;
    }

    /** Presses the run item and waits for the screen it opens. */
    static Intent run(final EditVideoActivity activity) throws Exception {
        pressRun(activity);
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }
}
