/*
 * Stand-in for the FFmpegAndroid library (com.github.hiteshsondhi88.libffmpeg), whose ffmpeg
 * binaries run only on Android devices. It keeps the members the app calls and runs the
 * machine's own ffmpeg (Debian's, on the PATH) with the same argument list.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.AsyncTask;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;
    private AsyncTask<Void, String, Boolean> task;

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Reports onSuccess when an ffmpeg can be run here, onFailure when not. */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        handler.onStart();
        boolean runs;
        try {
            runs = start(new String[]{"-version"}).waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            runs = false;
        }
        if (runs) {
            handler.onSuccess();
        } else {
            handler.onFailure();
        }
        handler.onFinish();
    }

    /**
     * Runs ffmpeg with cmd in the background: onStart, onProgress for each line it prints,
     * onSuccess or onFailure with its whole output, then onFinish, all on the calling thread's
     * looper.
     */
    public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        final StringBuilder output = new StringBuilder();
        task = new AsyncTask<Void, String, Boolean>() {
            @Override
            protected void onPreExecute() {
                handler.onStart();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    Process process = start(cmd);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        publishProgress(line);
                    }
                    return process.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output.append(e);
                    return false;
                }
            }

            @Override
            protected void onProgressUpdate(String... lines) {
                handler.onProgress(lines[0]);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (success) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                handler.onFinish();
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static Process start(String[] args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command).redirectErrorStream(true)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
    }
}
