/*
 * Lets the user trim a video between two seek-bar thumbs and run one editing tool on that span.
 * The tool is the string passed as EXTRA_TOOL_REQUEST and the source is EXTRA_VIDEO_PATH. onCreate
 * reads both, FindByID shows only the controls that tool uses, and initVideoView links the
 * VideoView to VideoSliceSeekBar so that moving the thumbs writes start and stop times into
 * videoPlayerState. Spinners and pickers fill shared fields (quality, videoRotation,
 * waterMarkPosition, waterMarkPath, SecoundVideoPath), and GetCommand2 turns them into an FFmpeg
 * argument array when the menu item is tapped. RunTask executes that array and on success opens
 * the resulting video or MP3, while picture capture writes a PNG at once and lists it in the grid.
 * StateObserver polls playback every 50 ms to move the progress thumb and stop at the right thumb.
 */
package com.telrirex.techno.apps.video.editor.hd.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.telrirex.techno.apps.video.editor.hd.R;
import com.telrirex.techno.apps.video.editor.hd.adapter.ImageListAdapter;
import com.telrirex.techno.apps.video.editor.hd.extrautils.TouchClass;
import com.telrirex.techno.apps.video.editor.hd.extrautils.VideoPlayerState;
import com.telrirex.techno.apps.video.editor.hd.extrautils.VideoSliceSeekBar;
import com.telrirex.techno.apps.video.editor.hd.helper.ToolRequest;
import com.telrirex.techno.apps.video.editor.hd.model.VideoModel;
import com.telrirex.techno.apps.video.editor.hd.twoWayGridView.TwoWayGridView;
import com.telrirex.techno.apps.video.editor.hd.utility.FileUtils;
import com.telrirex.techno.apps.video.editor.hd.utility.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EditVideoActivity extends AppCompatActivity {

    /**
     * Request codes for startActivityForResult and requestPermissions. onActivityResult acts only
     * on RESULT_FROM_GALLERY (the watermark image) and REQUEST_VIDEO_FROM_GALLERY (the second
     * video).
     */
    private static final int RESULT_FROM_TEXTWATERMARK = 98;
    private static final int RESULT_FROM_GALLERY = 99;
    private static final int REQUEST_VIDEO_FROM_GALLERY = 1;
    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    private static final int RESULT_FROM_STICKERWATERMARK = 97;

    /**
     * Values that GetCommand2 splices into FFmpeg arguments. The quality and waterMarkPosition
     * defaults equal what position 0 of their spinners sets: a 160x120 frame and a watermark 10
     * pixels from the top-left corner.
     */
    String videoPath = "", toolRequest = "", waterMarkPosition = "overlay=10:10", quality = "160x120",SecoundVideoPath = "", workFolder = "", vkLogPath = null, waterMarkPath = "", outPutVideoPath = "";
    boolean commandValidationFailedFlag = false;
    Toolbar toolbar;
    Button btnPlay, btnPasue, WaterMarkBtn,btnSelectVideo;
    ImageListAdapter adapter;
    /**
     * GetCommand2 sets one of these to record whether its command writes a video or an MP3.
     * RunTask's onSuccess reads it, clears it, and picks what to open.
     */
    boolean IsVideo = false, IsAudio = false;
    /**
     * videoRotation is the FFmpeg transpose value chosen by RotateSpinner. Mp3Outputpath is the
     * ExtractSound target that onSuccess opens.
     */
    String videoRotation = "1", Mp3Outputpath = "";
    ImageView ivWaterMark;
    FrameLayout flWaterMark;
    VideoSliceSeekBar videoSliceSeekBar;
    int currentVideoTime = 0;
    private VideoView videoView;
    private TextView tvLeftSeek, tvRightSeek;
    /**
     * Holds the trimmed span in milliseconds. It may be replaced in onCreate by the instance
     * retained across a configuration change, and GetCommand2 reads its start and duration.
     */
    private VideoPlayerState videoPlayerState = new VideoPlayerState();
    Handler handler = new Handler();
    /**
     * True while the pause button is showing, that is, while the user has asked for playback. The
     * buttons, the touch listener and StateObserver all change it together with the button
     * visibility.
     */
    Boolean plypush = false;
    NativeExpressAdView adView;
    InterstitialAd mInterstitialAd;
    /**
     * A single Handler per activity, so that only one progress-polling chain is queued at a time.
     */
    private StateObserver videoStateObserver = new StateObserver();
    private ProgressDialog progressDialog;
    /**
     * The run or capture menu item, captured in onCreateOptionsMenu. It is null until the menu is
     * built, which is why onActivityResult checks it before use.
     */
    MenuItem item;
    ArrayList<VideoModel> imgList;
    ProgressDialog pd = null;
    Boolean isResult = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video);
        // isDeleteSelected is static and so outlives any one screen. Resetting it here makes the
        // grid of this screen start without delete mode.
        ImageListAdapter.isDeleteSelected = false;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Edit Video");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Returns what a previous instance handed over across a configuration change, or null on a
        // fresh start.
        Object lastState = getLastNonConfigurationInstance();
        Intent extraIntent = getIntent();

        // Retained state gives back the player state; the views and the video are set up from the
        // intent either way.
        if (lastState != null) {
            videoPlayerState = (VideoPlayerState) lastState;
        }
        if (extraIntent != null) {
            videoPath = extraIntent.getStringExtra("EXTRA_VIDEO_PATH");
            toolRequest = extraIntent.getStringExtra("EXTRA_TOOL_REQUEST");
            videoPlayerState.setFilename(videoPath);
            // FindByID must run before initVideoView, because initVideoView uses the videoView,
            // seek bar and buttons that FindByID looks up.
            FindByID();
            initVideoView();
        }
    }

    private void FindByID() {
        /////***************SeekBar******************/////
        tvLeftSeek = (TextView) findViewById(R.id.tvLeftSeek);
        tvRightSeek = (TextView) findViewById(R.id.tvRightSeek);
        videoSliceSeekBar = (VideoSliceSeekBar) findViewById(R.id.seekbarVideo);
        //Get screen size in pixels
        DisplayMetrics metrics = new DisplayMetrics();
        // The display width in pixels is handed to the seek bar as its screen size.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //Set screen size in videoStatusThumbProgress
        videoSliceSeekBar.setScreenSize(metrics.widthPixels);

        btnPlay = (Button) findViewById(R.id.btnPlay);
        btnPasue = (Button) findViewById(R.id.btnPasue);
        WaterMarkBtn = (Button) findViewById(R.id.WaterMarkBtn);
        videoView = (VideoView) findViewById(R.id.videoview);
        // Touching the video can only pause it; starting playback always goes through btnPlay.
        videoView.setOnTouchListener(new PlayPauseTouchListener());
        btnSelectVideo = (Button) findViewById(R.id.btnSelectVideo);
        adView = (NativeExpressAdView) findViewById(R.id.adView);

        // Replaces the "Edit Video" title set in onCreate with the tool name.
        toolbar.setTitle(toolRequest);

        btnSelectVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromGallery();
            }
        });

        flWaterMark = (FrameLayout) findViewById(R.id.flWaterMark);
        ivWaterMark = (ImageView) findViewById(R.id.ivWaterMark);

        // In watermark mode the button opens an image picker whose result (RESULT_FROM_GALLERY)
        // goes to the crop dialog, and the position spinner is set up.
        if (toolRequest.equals(ToolRequest.WaterMark)) {
            WaterMarkBtn.setVisibility(View.VISIBLE);
            WaterMarkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Pick Photo"), RESULT_FROM_GALLERY);
                }
            });
            WaterMarkSpinner();
        }
        if (toolRequest.equals(ToolRequest.RotateVideo)) {
            RotateSpinner();
        } else if (toolRequest.equals(ToolRequest.ExtractPicture)) {
            // Picture capture does not use the quality choice, so that layout is hidden and the
            // grid of captured images is shown instead.
            findViewById(R.id.VideoQualityLayout).setVisibility(View.GONE);
            TwoWayGridView gridView = (TwoWayGridView)findViewById(R.id.gridview);
            gridView.setVisibility(View.VISIBLE);
            imgList = new ArrayList<>();
            // Universal Image Loader is set up with a weak memory cache, RGB_565 bitmaps (two
            // bytes per pixel instead of four) and a 400 ms fade-in. The adapter shares imgList
            // with GetCommand2, which appends each captured frame to it.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .memoryCache(new WeakMemoryCache())
                    .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400)).build())
                    .build();
            ImageLoader imgLoader = ImageLoader.getInstance();
            imgLoader.init(config);
            adapter = new ImageListAdapter(this, imgLoader, imgList);
            gridView.setAdapter(adapter);


        } else if (toolRequest.equals(ToolRequest.ExtractSound)) {
            // Audio extraction ignores frame size, so the quality spinner is hidden.
            findViewById(R.id.VideoQualityLayout).setVisibility(View.GONE);

        }else if(toolRequest.equals(ToolRequest.Join2Files)){
            // Both two-video tools need a second file, so the picker button appears. The run item
            // stays hidden until a file is picked; see onCreateOptionsMenu and onActivityResult.
            btnSelectVideo.setVisibility(View.VISIBLE);

        }else if(toolRequest.equals(ToolRequest.OverLay2Video)){
            btnSelectVideo.setVisibility(View.VISIBLE);

        }

        // The quality spinner is set up for every tool, including those whose quality layout was
        // just hidden.
        VideoQualitySpinner();

        // The native ad loads for every tool, but its container becomes visible only for the tools
        // listed in onAdLoaded.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                if(toolRequest.equals(ToolRequest.WaterMark)
                        || toolRequest.equals(ToolRequest.ExtractSound)
                        || toolRequest.equals(ToolRequest.VideoCut)
                        || toolRequest.equals(ToolRequest.ReverseVideo)
                        || toolRequest.equals(ToolRequest.BlackAndWhiteFilter)
                        || toolRequest.equals(ToolRequest.IncreaseVideoSpeed)
                        || toolRequest.equals(ToolRequest.ChangeVideoQuality)
                        || toolRequest.equals(ToolRequest.FeedInFeedOutTransection) ) {

                    findViewById(R.id.adlayout).setVisibility(View.VISIBLE);
                }
            }
        });

        // Starts loading the interstitial now, so back and home can show it if it has loaded by
        // then.
        InterstitialAd();
    }

    private void initVideoView() {

        videoView.setVideoPath(videoPath);
        // Seek-bar limits need the media duration, which is known only after the player is
        // prepared. For that reason all seek-bar and button wiring happens inside onPrepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                videoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                    @Override
                    public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                        // Only dragging the left thumb moves the video, so the view shows the new
                        // start frame. Moving the right thumb changes the stop time without
                        // seeking.
                        if (videoSliceSeekBar.getSelectedThumb() == VideoSliceSeekBar.SELECT_THUMB_LEFT) {
                            videoView.seekTo(videoSliceSeekBar.getLeftProgress());
                        }
                        // For example, a left thumb at 65000 ms is shown as "00:01:05".
                        tvLeftSeek.setText(getTimeForTrackFormat(leftThumb, true));
                        tvRightSeek.setText(getTimeForTrackFormat(rightThumb, true));
                        // These are the values GetCommand2 turns into -ss and -t, truncated to
                        // whole seconds.
                        videoPlayerState.setStart(leftThumb);
                        videoPlayerState.setStop(rightThumb);
                        currentVideoTime = leftThumb;
                    }
                });

                // The range is 0 to the duration in milliseconds, with the right thumb at the end,
                // so the whole clip is selected until a thumb moves.
                videoSliceSeekBar.setMaxValue(mp.getDuration());
                videoSliceSeekBar.setLeftProgress(0);
                videoSliceSeekBar.setRightProgress(mp.getDuration());
                videoView.seekTo(100);

                btnPlay.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // plypush only tracks which button is showing. performVideoViewClick
                        // toggles playback according to the player's own isPlaying.
                        if (plypush) {
                            btnPlay.setVisibility(View.VISIBLE);
                            btnPasue.setVisibility(View.GONE);
                            plypush = false;
                        } else {
                            btnPlay.setVisibility(View.GONE);
                            btnPasue.setVisibility(View.VISIBLE);
                            plypush = true;
                        }
                        performVideoViewClick();
                    }
                });

                btnPasue.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // Pause always returns the UI to the play button before
                        // performVideoViewClick toggles the player.
                        btnPlay.setVisibility(View.VISIBLE);
                        btnPasue.setVisibility(View.GONE);
                        plypush = false;
                        performVideoViewClick();
                    }
                });

            }
        });
        videoPlayerState.setStop(videoView.getDuration());

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {


            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reaching the end of the file brings back the play button.
                btnPlay.setVisibility(View.VISIBLE);
                btnPasue.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Shows the interstitial if it has loaded. Its onAdClosed listener calls finish, so back
        // leaves the screen either way once the ad is closed.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            // Otherwise, go back to what you were originally supposed to do.
            finish();
        }
    }

    /**
     * Formats milliseconds as h:m:s. minutes counts every whole minute and is reduced modulo 60
     * only when printed, while seconds subtracts those whole minutes. For example, 3725000 ms
     * gives hours 1, minutes 62 and seconds 5, shown as "01:02:05", or as "1:2:05" when the flag
     * is false. Seconds always get two digits; the flag pads only hours and minutes.
     */
    public static String getTimeForTrackFormat(int timeInMillis, boolean display2DigitsInMinsSection) {
        int hours = timeInMillis / (60 * 60 * 1000);
        int minutes = timeInMillis / (60 * 1000);
        int seconds = (timeInMillis - minutes * 60 * 1000) / 1000;
        String result = "";
        result += (display2DigitsInMinsSection && hours < 10) ? "0" : "";
        result += hours + ":";
        result += (display2DigitsInMinsSection && (minutes % 60) < 10) ? "0" : "";
        result += (minutes % 60) + ":";
        result += seconds < 10 ? "0" + seconds : seconds;
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled pickers return a code other than RESULT_OK and are ignored, so data is read
        // only for a completed pick.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == RESULT_FROM_GALLERY) {
                Uri selectedUri = data.getData();
                // The picked image is not used as it is. CropImageDilog saves the cropped version
                // as the watermark file.
                CropImageDilog(selectedUri);
            } else if(requestCode == REQUEST_VIDEO_FROM_GALLERY){
                Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    // FileUtils.getPath turns the content Uri into the path later given to the
                    // second -i. Picking a video also shows the run item for the two-video tools.
                    SecoundVideoPath = FileUtils.getPath(this, selectedUri);
                    if (item != null) {
                        item.setVisible(true);
                    }
                }
            }
        }
    }

    /**
     * Toggles by the player's real state. Pausing calls setSliceBlocked(false) and removes the
     * status thumb. Starting always seeks back to the left thumb, so playback covers only the
     * selected span, and then starts the StateObserver poll, which stops at the right thumb.
     */
    private void performVideoViewClick() {
        if (videoView.isPlaying()) {
            videoView.pause();
            videoSliceSeekBar.setSliceBlocked(false);
            videoSliceSeekBar.removeVideoStatusThumb();
        } else {
            videoView.seekTo(videoSliceSeekBar.getLeftProgress());
            videoView.start();
            videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
            videoStateObserver.startVideoProgressObserving();
        }
    }

    private void RunTask() {
        // A new dialog is created for each run. Every terminal callback (failure, success, finish)
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(EditVideoActivity.this);

        FFmpeg ffmpeg = FFmpeg.getInstance(this);
        try {
            // GetCommand2 is called again here, so outPutVideoPath and Mp3Outputpath get new
            // millisecond-stamped names. The files opened on success are the ones named by this
            // call, not by the null check in onOptionsItemSelected.
            ffmpeg.execute(GetCommand2(), new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {

                    Utility.logCatMsg("onStart ");
                    // The dialog cannot be cancelled, so the user waits until FFmpeg reports
                    // failure, success or finish.
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Video Editing is in progress...");
                    progressDialog.show();
                }

                @Override
                public void onProgress(String message) {
                    Utility.logCatMsg("on Progress ");
                }

                @Override
                public void onFailure(String message) {
                    Utility.logCatMsg("onFailure " + message);
                    progressDialog.dismiss();
                    // On failure the user gets a toast, and the IsVideo or IsAudio flag is left as
                    // GetCommand2 set it.
                    Utility.Toast(EditVideoActivity.this, "Processing failed please try again..");

                }

                @Override
                public void onSuccess(String message) {
                    progressDialog.dismiss();
                    Utility.logCatMsg("onSuccess " + message);
                    // Opening the result is done through runOnUiThread, because it starts
                    // activities and may finish this one.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A video result opens VideoViewActivity on the output path and closes
                            // this screen. An audio result asks the system to view the MP3 through
                            // a file Uri and keeps this screen open. Each flag is cleared before
                            // it is acted on.
                            if (IsVideo) {
                                IsVideo = false;
                                Intent intent = new Intent(EditVideoActivity.this, VideoViewActivity.class);
                                intent.putExtra("EXTRA_VIDEO_PATH", outPutVideoPath);
                                startActivity(intent);
                                finish();
                            } else if (IsAudio) {
                                IsAudio = false;
                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                File file = new File(Mp3Outputpath);
                                intent.setDataAndType(Uri.fromFile(file), "audio/*");
                                startActivity(intent);
                            }
                        }
                    });
                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                    Utility.logCatMsg("onFinish ");
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // If another command is still running, this one is dropped with only a log line and no
            // user message.
            Utility.logCatMsg("Error " + e.getMessage());
        }
    }

    /**
     * Asks the FFmpeg library to load its binary before each run. A device the library reports as
     * unsupported produces only a log line, and RunTask is still called afterwards.
     */
    private void RunBinaryTask() {

        FFmpeg ffmpeg = FFmpeg.getInstance(this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Utility.logCatMsg("FFmpegNotSupportedException " + e.getMessage());
        }
    }

    /**
     * Same branches and side effects as GetCommand2 below, except that every array begins with the
     * element "ffmpeg". onOptionsItemSelected uses GetCommand2.
     */
    private String[] GetCommand() {
        String Savepath = "";
        String JpgOutputpath = "";
        String[] complexCommand = null;


        Savepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name);
        File file = new File(Savepath);
        if (!file.exists()) {
            file.mkdirs();
        }
        outPutVideoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name) + "/VIDEO_" + System.currentTimeMillis() + "." + "MP4";

        String starttime = String.valueOf(videoPlayerState.getStart() / 1000);
        String duration = String.valueOf(videoPlayerState.getDuration() / 1000);

        if (toolRequest.equals(ToolRequest.RotateVideo)) {
            IsVideo = true;
            complexCommand = new String[]{"ffmpeg", "-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-strict", "experimental", "-vf", "transpose=" + videoRotation, "-s", quality, "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", " 22050", "-b", "2097k", outPutVideoPath};

        } else if (toolRequest.equals(ToolRequest.ExtractSound)) {
            IsAudio = true;
            Mp3Outputpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name) + "/AUDIO_" + System.currentTimeMillis() + ".MP3";
            complexCommand = new String[]{"ffmpeg", "-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-strict", "experimental", "-vn", "-ar", "44100", "-ac", "2", "-ab", "256k", "-f", "mp3", Mp3Outputpath};

        } else if (toolRequest.equals(ToolRequest.ExtractPicture)) {
            JpgOutputpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name) + "/IMG" + System.currentTimeMillis() + ".png";

            //extract image from video
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // Milliseconds times 1000 gives the microseconds getFrameAtTime expects.
            Bitmap bitmap = retriever.getFrameAtTime(videoView.getCurrentPosition() * 1000L); //unit in microsecond
            File imageFile = new File(JpgOutputpath);
            try {
                retriever.release();
                FileOutputStream fout = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);
                fout.flush();
                fout.close();
                Utility.Toast(this, "Image Captured");
                VideoModel model = new VideoModel();
                model.setIsSelected(false);
                model.setPath(imageFile.getAbsolutePath());
                model.setId(0);
                imgList.add(model);
                adapter.notifyDataSetChanged();
            } catch (FileNotFoundException e) {
                Utility.logCatMsg("FileNotFoundException");
                e.printStackTrace();
            } catch (IOException e) {
                Utility.logCatMsg("IOException");
                e.printStackTrace();
            }

        } else if (toolRequest.equals(ToolRequest.VideoCut)) {
            IsVideo = true;
            complexCommand = new String[]{"ffmpeg", "-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-strict", "experimental", "-s", quality, "-r", "25", "-vcodec", "mpeg4", "-b", "150k", "-ab", "48000", "-ac", "2", "-ar", "22050", outPutVideoPath};

        } else if (toolRequest.equals(ToolRequest.ReverseVideo)) {
            IsVideo = true;
            complexCommand = new String[]{"ffmpeg", "-ss", starttime, "-t", duration, "-i", videoPath, "-vf", "reverse", "-af", "areverse", "-s", quality, "-r", "30", outPutVideoPath};

         } else if (toolRequest.equals(ToolRequest.WaterMark)) {
            IsVideo = true;
            complexCommand = new String[]{"ffmpeg", "-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-strict", "experimental", "-vf", "movie=" + waterMarkPath + " [watermark]; [in][watermark] " + waterMarkPosition + " [out]", "-s", quality, "-r", "30", "-b", "15496k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", outPutVideoPath};

        } else if (toolRequest.equals(ToolRequest.BlackAndWhiteFilter)) {
            IsVideo = true;
            complexCommand = new String[]{"ffmpeg", "-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-strict", "experimental", "-vf", "hue=s=0", "-vcodec", "mpeg4", "-b", "2097152", "-s", quality, "-r", "30", outPutVideoPath};

        }else if (toolRequest.equals(ToolRequest.Join2Files)) {
            IsVideo = true;
            complexCommand = new String[]{"ffmpeg", "-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-ss", starttime, "-t", duration, "-i", SecoundVideoPath, "-strict", "experimental", "-filter_complex", "[0:v]scale=" + quality + ",setsar=1:1[v0];[1:v]scale=" + quality + ",setsar=1:1[v1];[v0][0:a][v1][1:a] concat=n=2:v=1:a=1", "-ab", "48000", "-ac", "2", "-ar", "22050", "-s", quality, "-r", "30", "-vcodec", "mpeg4", "-b", "2097k", outPutVideoPath};

    }else if (toolRequest.equals(ToolRequest.IncreaseVideoSpeed)) {
            Utility.logCatMsg("Duration "+videoView.getDuration());
            if (videoView.getDuration()< 15000){
                AlertDialog.Builder  alert = new AlertDialog.Builder(this);
                alert.setTitle("Invalid video").setMessage("Video length must be greater then 20 Sec.!").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = alert.create();
                dialog.show();
            }else{
                IsVideo = true;
                complexCommand = new String[]{"ffmpeg", "-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-strict", "experimental", "-filter_complex", "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", outPutVideoPath};
            }
        }else if (toolRequest.equals(ToolRequest.OverLay2Video)) {
            IsVideo = true;
            //overlay video
            complexCommand = new String[]{"ffmpeg","-y", "-i", videoPath, "-i", SecoundVideoPath, "-strict", "experimental","-filter_complex","[0:v:0]pad=iw*2:ih[bg];[bg][1:v:0]overlay=w","-s",quality, "-r", "30", "-b", "15496k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050",outPutVideoPath};

        } else if(toolRequest.equals(ToolRequest.ChangeVideoQuality)){
            IsVideo = true;
            complexCommand = new String[]{"ffmpeg", "-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-strict", "experimental", "-s", quality, "-r", "25", "-vcodec", "mpeg4", "-b", "150k", "-ab", "48000", "-ac", "2", "-ar", "22050", outPutVideoPath};

        }else if (toolRequest.equals(ToolRequest.FeedInFeedOutTransection)) {
            IsVideo = true;
            // The fade-out starts 5 s before the end: a duration of "12" gives st=7, and a
            // duration under 5 starts it at 0.
            complexCommand = new String[]{"ffmpeg","-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-s", quality, "-acodec", "copy", "-vf", "fade=t=in:st=0:d=5, fade=t=out:st="+Math.max(0, Integer.parseInt(duration)-5)+":d=5",outPutVideoPath};

        }
        return complexCommand;
    }

    /**
     * Position 0 gives transpose=1 (rotate 90 degrees clockwise) and position 1 gives transpose=2
     * (90 degrees counter-clockwise). Any other position keeps the previous value, so the order of
     * rotateDigreeArrey must match these branches.
     */
    private void RotateSpinner() {
        findViewById(R.id.SpinnerLayout).setVisibility(View.VISIBLE);
        Spinner rotateSpinner = (Spinner) findViewById(R.id.spRotateDigree);
        rotateSpinner.setVisibility(View.VISIBLE);
        ArrayAdapter<CharSequence> staticAdapter = ArrayAdapter
                .createFromResource(this, R.array.rotateDigreeArrey,
                        R.layout.spinner_text);

        staticAdapter
                .setDropDownViewResource(R.layout.simple_spinner_dropdown);
        rotateSpinner.setAdapter(staticAdapter);
        rotateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position == 0) {
                    videoRotation = "1";
                } else if (position == 1) {
                    videoRotation = "2";
                }


            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }
    /**
     * Maps positions 0 to 2 of videoQualityArray to the -s sizes used by the video commands and by
     * the scale filters in Join2Files. Any other position keeps the previous size.
     */
    private void VideoQualitySpinner() {
        Spinner qualitySpinner = (Spinner) findViewById(R.id.spQuality);
        ArrayAdapter<CharSequence> staticAdapter = ArrayAdapter
                .createFromResource(this, R.array.videoQualityArray,
                        R.layout.spinner_text);

        staticAdapter
                .setDropDownViewResource(R.layout.simple_spinner_dropdown);
        qualitySpinner.setAdapter(staticAdapter);
        qualitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position == 0) {
                    quality = "160x120";
                } else if (position == 1) {
                    quality = "320x240";
                } else if (position == 2) {
                    quality = "480x320";
                }


            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Each position sets an FFmpeg overlay "x:y" expression with a 10-pixel margin and moves the
     * 120x120 preview to the matching place in flWaterMark, so the preview roughly mirrors the
     * final placement. For example, with a 480-wide frame and a 100-wide watermark,
     * main_w-overlay_w-10 puts x at 370.
     */
    private void WaterMarkSpinner() {

        findViewById(R.id.WaterMarkLayout).setVisibility(View.VISIBLE);
        Spinner waterMarkSpinner = (Spinner) findViewById(R.id.spWaterMark);
        ArrayAdapter<CharSequence> staticAdapter = ArrayAdapter
                .createFromResource(this, R.array.waterMarkPositionArray,
                        R.layout.spinner_text);

        staticAdapter
                .setDropDownViewResource(R.layout.simple_spinner_dropdown);
        waterMarkSpinner.setAdapter(staticAdapter);
        waterMarkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position == 0) {
                    // Top left
                    waterMarkPosition = "overlay=10:10";
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(120, 120);
                    layoutParams.gravity = Gravity.LEFT;
                    ivWaterMark.setLayoutParams(layoutParams);

                } else if (position == 1) {
                    // Top right
                    waterMarkPosition = "overlay=main_w-overlay_w-10:10";
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(120, 120);
                    layoutParams.gravity = Gravity.RIGHT;
                    ivWaterMark.setLayoutParams(layoutParams);


                } else if (position == 2) {
                    // Center
                    waterMarkPosition = "overlay=main_w/2-overlay_w/2:main_h/2-overlay_h/2";
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(120, 120);
                    layoutParams.gravity = Gravity.CENTER;
                    ivWaterMark.setLayoutParams(layoutParams);

                } else if (position == 3) {
                    // Bottom left
                    waterMarkPosition = "overlay=10:main_h-overlay_h-10";
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(120, 120);
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    ivWaterMark.setLayoutParams(layoutParams);

                } else if (position == 4) {
                    // Bottom right
                    waterMarkPosition = "overlay=main_w-overlay_w-10:main_h-overlay_h-10";
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(120, 120);
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    ivWaterMark.setLayoutParams(layoutParams);
                }


            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Saves the cropped image, resized to 100x100, under the fixed name tmp.jpg in the app folder.
     * Each new watermark replaces the last one; waterMarkPath is set if the write succeeds and
     * cleared if it fails.
     */
    private void ImageCropWork(Bitmap bitmap) {
        String fullpath = "";
        String filename = "";
        String Savepath = "";
        // The app folder is created on first use. The result of mkdirs is not checked, so a
        // failure shows up when the stream opens and lands in the catch below.
        Savepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name);
        File file = new File(Savepath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The fixed name means each new watermark overwrites the previous file. The data written
        // is PNG even though the name ends in .jpg.
        filename = "tmp.jpg";
        File tempfile = new File(Savepath, filename);
        if (tempfile.exists())
            tempfile.delete();
        try {
            FileOutputStream out = new FileOutputStream(tempfile);
            ivWaterMark.setDrawingCacheEnabled(true);
            ivWaterMark.buildDrawingCache();
            // Resize the watermark image
            Bitmap btmp = BITMAP_RESIZER(bitmap, 100, 100);
            btmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            fullpath = Savepath + "/" + filename;
            // waterMarkPath is set only after the write and close succeed. The crop dialog's OK
            // handler shows the run item only when it is non-empty.
            waterMarkPath = fullpath;
            Utility.logCatMsg("Image path " + fullpath);
        } catch (Exception e) {
            e.printStackTrace();
            Utility.logCatMsg("Error " + e.getMessage());
            waterMarkPath = "";
            Utility.Toast(this, "Watermark could not be saved");
        }
    }

    protected Bitmap ConvertToBitmap(RelativeLayout mainlayout) {
        mainlayout.setDrawingCacheEnabled(true);
        mainlayout.buildDrawingCache();
        return mainlayout.getDrawingCache();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like back: it shows the interstitial if it has loaded, and otherwise
        // finishes.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                }
                break;
            case R.id.menu_item:
                // GetCommand2 returns null for picture capture, after saving the frame as a side
                // effect, for a speed-up clip that is too short, and for a tool matching no
                // branch. This check therefore both performs the capture and blocks those runs.
                // For the other tools the command is built again inside RunTask.
                if (GetCommand2() != null) {
                    RunBinaryTask();
                    RunTask();

                } else
                    Utility.logCatMsg(" Invalid command");
                break;
        }
        // Returning true marks every item as handled, including items matched by neither case.
        return true;
    }

     private void pickFromGallery() {
         // Without read permission this only requests it and opens no picker. With permission, the
         // chooser offers openable video content and the result returns under
         // REQUEST_VIDEO_FROM_GALLERY.
         if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
             requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "Storage read permission is needed to pick files.", REQUEST_STORAGE_READ_ACCESS_PERMISSION);
         }else {
             Intent intent = new Intent();
             intent.setTypeAndNormalize("video/*");
             intent.setAction(Intent.ACTION_GET_CONTENT);
             intent.addCategory(Intent.CATEGORY_OPENABLE);
             startActivityForResult(Intent.createChooser(intent,"Select Second Video"),REQUEST_VIDEO_FROM_GALLERY);
         }
     }

     private void requestPermission(final String permission, String rationale, final int requestCode) {
         // When the system says a rationale should be shown, a dialog explains it first and
         // requests the permission only on Ok, while Cancel requests nothing. Otherwise the
         // permission is requested immediately.
         if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
             android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
             builder.setTitle("Permission required.!");
             builder.setMessage(rationale);
             builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                     ActivityCompat.requestPermissions(EditVideoActivity.this, new String[]{permission}, requestCode);
                 }
             });
             builder.setNegativeButton("Cancel", null);
             builder.show();
         } else {
             ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
         }
     }
     ////////----------------------------------------------------------------------------
     public Bitmap BITMAP_RESIZER(Bitmap bitmap, int newWidth, int newHeight) {
      // Stretches the bitmap to newWidth by newHeight. It draws the source centred on the target's
      // middle, then scales about that middle. For example, 400x200 to 100x100 gives ratioX 0.25
      // and ratioY 0.5, and the source is drawn at (-150,-50). Scaling about (50,50) maps its
      // corners to (0,0) and (100,100), so the image fills the target exactly and the aspect ratio
      // is not kept.
      Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

      float ratioX = newWidth / (float) bitmap.getWidth();
      float ratioY = newHeight / (float) bitmap.getHeight();
      float middleX = newWidth / 2.0f;
      float middleY = newHeight / 2.0f;

      Matrix scaleMatrix = new Matrix();
      scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

      Canvas canvas = new Canvas(scaledBitmap);
      canvas.setMatrix(scaleMatrix);
      // The integer division means an odd source width or height places the image half a pixel off
      // before scaling. FILTER_BITMAP_FLAG smooths the scaled result.
      canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

      return scaledBitmap;
  }


    ///---------------------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The two-video tools and the watermark tool start with the item hidden; onActivityResult
        // or the crop dialog shows it once their input exists. Picture capture renames it
        // "Capture". toolRequest must be set before the menu is built, because it is compared with
        // equals.
        getMenuInflater().inflate(R.menu.main, menu);
        item = menu.findItem(R.id.menu_item);

        if (toolRequest.equals(ToolRequest.Join2Files)) {
            item.setVisible(false);
            item.setTitle("Join File");
        }else if (toolRequest.equals(ToolRequest.OverLay2Video)) {
            item.setVisible(false);
        }else if (toolRequest.equals(ToolRequest.ExtractPicture)) {
            item.setTitle("Capture");
        } else if(toolRequest.equals(ToolRequest.WaterMark)){
            item.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Lets the user rotate and crop the picked image. The dialog cannot be cancelled, so only OK
     * closes it, and OK saves the watermark and shows the run item once it is saved.
     */
    private void CropImageDilog(Uri uri) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialog_layout = inflater.inflate(R.layout.croperview, null);

        final CropImageView cropImageView = (CropImageView) dialog_layout.findViewById(R.id.cropImageView);
        // The image loads asynchronously into the crop view, so the dialog may open before the
        // picture appears.
        cropImageView.setImageUriAsync(uri);
        Button rotateImgView = (Button) dialog_layout.findViewById(R.id.rotate);
        Button okImgView = (Button) dialog_layout.findViewById(R.id.ok);


        dialog.setView(dialog_layout);
        // Not cancellable, so only the OK button closes the dialog.
        dialog.setCancelable(false);
        final AlertDialog alertDialog = dialog.create();
        alertDialog.show();

        rotateImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap turns the image another 90 degrees before cropping.
                cropImageView.rotateImage(90);
            }
        });
        okImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same crop feeds both the on-screen preview and the saved file. TouchClass
                // receives the size of flWaterMark as measured when OK is tapped.
                ivWaterMark.setImageBitmap(cropImageView.getCroppedImage());
                ivWaterMark.setOnTouchListener(new TouchClass(EditVideoActivity.this, flWaterMark.getWidth(), flWaterMark.getHeight()));
                ImageCropWork(cropImageView.getCroppedImage());
                alertDialog.dismiss();

                // item is the menu item captured in onCreateOptionsMenu. It is shown only if
                // ImageCropWork managed to save the file.
                item.setVisible(!waterMarkPath.equals(""));
            }
        });

    }
    private void InterstitialAd() {
        // Create an ad.
        mInterstitialAd = new InterstitialAd(this);
        // Set the adUnitId (defined in values/strings.xml)
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        // Start loading the ad in the background.
        requestNewInterstitial();
        // Closing the ad always finishes the activity, which is how back and home leave after the
        // ad has been shown.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    // Request a new interstitial ad
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Builds the FFmpeg argument list for the current tool, or returns null when nothing should
     * run. Each call creates the app folder if it is missing and picks a new VIDEO_<millis>.MP4
     * path. The video branches set IsVideo and ExtractSound sets IsAudio for RunTask. Picture
     * capture does its whole job here and leaves the result null.
     */
    private String[] GetCommand2() {
        String Savepath = "";
        String JpgOutputpath = "";
        String[] complexCommand = null;


        Savepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name);
        File file = new File(Savepath);
        if (!file.exists()) {
            file.mkdirs();
        }
        outPutVideoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name) + "/VIDEO_" + System.currentTimeMillis() + "." + "MP4";

        // Start and duration are truncated to whole seconds; for example, a start of 12750 ms
        // becomes "12". Because -ss and -t come before -i, they apply to that input, so only the
        // selected span is read.
        String starttime = String.valueOf(videoPlayerState.getStart() / 1000);
        String duration = String.valueOf(videoPlayerState.getDuration() / 1000);

        if (toolRequest.equals(ToolRequest.RotateVideo)) {

            IsVideo = true;
            // transpose turns the frames by 90 degrees, and the output is written at the chosen
            // size, 30 fps and a 4:3 display aspect.
            complexCommand = new String[]{"-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-strict", "experimental", "-vf", "transpose=" + videoRotation, "-s", quality, "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", " 22050", "-b", "2097k", outPutVideoPath};

        } else if (toolRequest.equals(ToolRequest.ExtractSound)) {
            IsAudio = true;
            Mp3Outputpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name) + "/AUDIO_" + System.currentTimeMillis() + ".MP3";
            // -vn drops the video stream, and the audio is written as MP3 at 44.1 kHz, in stereo,
            // at 256 kbit/s.
            complexCommand = new String[]{"-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-strict", "experimental", "-vn", "-ar", "44100", "-ac", "2", "-ab", "256k", "-f", "mp3", Mp3Outputpath};

        } else if (toolRequest.equals(ToolRequest.ExtractPicture)) {
            // The frame comes from the player's current position, not from the thumbs. It is saved
            // as a PNG and appended to imgList so the grid shows it, and complexCommand stays
            // null.
            JpgOutputpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name) + "/IMG" + System.currentTimeMillis() + ".png";

            //extract image from video
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // getFrameAtTime takes microseconds, hence the *1000, done in long arithmetic.
            Bitmap bitmap = retriever.getFrameAtTime(videoView.getCurrentPosition() * 1000L); //unit in microsecond
            File imageFile = new File(JpgOutputpath);
            try {
                // The retriever is released before the file is written; the bitmap it returned
                // stays usable.
                retriever.release();
                FileOutputStream fout = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);
                fout.flush();
                fout.close();
                Utility.Toast(this, "Image Captured");
                VideoModel model = new VideoModel();
                model.setIsSelected(false);
                model.setPath(imageFile.getAbsolutePath());
                model.setId(0);
                imgList.add(model);
                // The adapter shares imgList, so notifying it refreshes the grid with the new
                // capture.
                adapter.notifyDataSetChanged();
            } catch (FileNotFoundException e) {
                Utility.logCatMsg("FileNotFoundException");
                e.printStackTrace();
            } catch (IOException e) {
                Utility.logCatMsg("IOException");
                e.printStackTrace();
            }

        } else if (toolRequest.equals(ToolRequest.VideoCut)) {
            IsVideo = true;
            // VideoCut and ChangeVideoQuality build identical arguments: the span is re-encoded as
            // mpeg4 at 150k, 25 fps and the chosen size.
            complexCommand = new String[]{"-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-strict", "experimental", "-s", quality, "-r", "25", "-vcodec", "mpeg4", "-b", "150k", "-ab", "48000", "-ac", "2", "-ar", "22050", outPutVideoPath};

        } else if (toolRequest.equals(ToolRequest.ReverseVideo)) {
            IsVideo = true;
            // reverse and areverse reverse the video and the audio of the trimmed span.
            complexCommand = new String[]{"-ss", starttime, "-t", duration, "-i", videoPath, "-vf", "reverse", "-af", "areverse", "-s", quality, "-r", "30", outPutVideoPath};

        } else if (toolRequest.equals(ToolRequest.WaterMark)) {
            IsVideo = true;
            // The movie source filter loads the saved watermark file, and waterMarkPosition places
            // it. With the defaults the filter reads "movie=<app folder>/tmp.jpg [watermark];
            // [in][watermark] overlay=10:10 [out]".
            complexCommand = new String[]{"-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-strict", "experimental", "-vf", "movie=" + waterMarkPath + " [watermark]; [in][watermark] " + waterMarkPosition + " [out]", "-s", quality, "-r", "30", "-b", "15496k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", outPutVideoPath};

        } else if (toolRequest.equals(ToolRequest.BlackAndWhiteFilter)) {
            IsVideo = true;
            // hue=s=0 sets the saturation to zero, which gives a greyscale picture.
            complexCommand = new String[]{"-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-strict", "experimental", "-vf", "hue=s=0", "-vcodec", "mpeg4", "-b", "2097152", "-s", quality, "-r", "30", outPutVideoPath};

        }else if (toolRequest.equals(ToolRequest.Join2Files)) {
            IsVideo = true;
            // Both inputs are trimmed with the same start and duration and scaled to quality with
            // square pixels, so concat receives matching frames. The graph uses [0:a] and [1:a],
            // so each input must contain an audio stream.
            complexCommand = new String[]{"-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-ss", starttime, "-t", duration, "-i", SecoundVideoPath, "-strict", "experimental", "-filter_complex", "[0:v]scale=" + quality + ",setsar=1:1[v0];[1:v]scale=" + quality + ",setsar=1:1[v1];[v0][0:a][v1][1:a] concat=n=2:v=1:a=1", "-ab", "48000", "-ac", "2", "-ar", "22050", "-s", quality, "-r", "30", "-vcodec", "mpeg4", "-b", "2097k", outPutVideoPath};

        }else if (toolRequest.equals(ToolRequest.IncreaseVideoSpeed)) {
            Utility.logCatMsg("Duration "+videoView.getDuration());
            // The check uses the length of the whole video, not the selected span. Anything under
            // 15000 ms gets an alert and leaves complexCommand null, so nothing runs.
            if (videoView.getDuration()< 15000){
                AlertDialog.Builder  alert = new AlertDialog.Builder(EditVideoActivity.this);
                alert.setTitle("Invalid video").setMessage("Video length must be greater then 20 Sec.!").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = alert.create();
                dialog.show();
            }else{
                IsVideo = true;
                // setpts=0.5*PTS halves the video timestamps and atempo=2.0 doubles the audio
                // tempo, so a 30-second span becomes 15 seconds. -map selects the labelled outputs
                // [v] and [a].
                complexCommand = new String[]{"-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-strict", "experimental", "-filter_complex", "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", outPutVideoPath};
            }
        }else if (toolRequest.equals(ToolRequest.OverLay2Video)) {
            IsVideo = true;
            //overlay video
            // pad doubles the width of the first video, and overlay=w puts the second video on the
            // new right half. No -ss/-t is given, so the whole of both inputs is used.
            complexCommand = new String[]{"-y", "-i", videoPath, "-i", SecoundVideoPath, "-strict", "experimental","-filter_complex","[0:v:0]pad=iw*2:ih[bg];[bg][1:v:0]overlay=w","-s",quality, "-r", "30", "-b", "15496k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050",outPutVideoPath};

        } else if(toolRequest.equals(ToolRequest.ChangeVideoQuality)){
            IsVideo = true;
            // Same arguments as VideoCut; only the chosen size varies between runs.
            complexCommand = new String[]{"-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-strict", "experimental", "-s", quality, "-r", "25", "-vcodec", "mpeg4", "-b", "150k", "-ab", "48000", "-ac", "2", "-ar", "22050", outPutVideoPath};

        }else if (toolRequest.equals(ToolRequest.FeedInFeedOutTransection)) {
            IsVideo = true;

            // The fade-out starts 5 s before the end of the trimmed clip. For a duration of "12"
            // this gives st=7. For a clip shorter than 5 s it starts at 0, and a non-numeric
            // duration throws NumberFormatException.
            complexCommand = new String[]{"-y", "-ss", starttime, "-t", duration, "-i", videoPath, "-s", quality, "-acodec", "copy", "-vf", "fade=t=in:st=0:d=5, fade=t=out:st="+Math.max(0, Integer.parseInt(duration)-5)+":d=5",outPutVideoPath};

        }
        // The result is null for picture capture, for a rejected speed-up and for any tool string
        // matching no branch.
        return complexCommand;
    }

/**
 * A touch pauses only while the UI is in playing mode and never starts playback. Returning true
 * consumes every touch, so the VideoView's own touch handling does not run.
 */
class PlayPauseTouchListener implements View.OnTouchListener{

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (plypush) {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
            plypush = false;
            btnPlay.setVisibility(View.VISIBLE);
            btnPasue.setVisibility(View.GONE);

        }
        return true;
    }
}

    /**
     * A self-rescheduling loop on the thread that created the activity.
     * startVideoProgressObserving sends message 0 unless one is already queued. handleMessage
     * clears the flag, moves the progress thumb, and reposts observerWork after 50 ms while the
     * video plays and is short of the right thumb.
     */
    private class StateObserver extends Handler {

        /**
         * True only between sendEmptyMessage and handleMessage, so repeated starts within that
         * window do not queue a second message.
         */
        private boolean alreadyStarted = false;

        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                startVideoProgressObserving();
            }
        };

        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {

            alreadyStarted = false;
            //Update video progress in seekbar
            videoSliceSeekBar.videoPlayingProgress(videoView.getCurrentPosition());

            // For example, with the right thumb at 20000 ms, the loop stops at the first check at
            // or after 20000 ms, so playback can run up to about 50 ms past the thumb.
            if (videoView.isPlaying() &&
                    videoView.getCurrentPosition() < videoSliceSeekBar.getRightProgress()) {
                postDelayed(observerWork, 50);

            } else {
                // When the right thumb ends playback, the video is paused and the buttons are
                // reset. If playback had already stopped, through a pause or the end of the file,
                // only the seek-bar cleanup runs.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    btnPlay.setVisibility(View.VISIBLE);
                    btnPasue.setVisibility(View.GONE);
                    plypush = false;
                }
                videoSliceSeekBar.setSliceBlocked(false);
                videoSliceSeekBar.removeVideoStatusThumb();
            }
        }
    }




}
