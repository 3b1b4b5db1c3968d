/*
 * Decodes the image file named in the EXTRA_IMAGE_PATH extra into a bitmap and shows it in
 * ivImage; FragmentsTest opens this screen by tapping an image row.
 */
package com.telrirex.techno.apps.video.editor.hd.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.telrirex.techno.apps.video.editor.hd.R;

/**
 * Shows the file given in EXTRA_IMAGE_PATH.
 */
public class ZoomImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image_view);
        ImageView ivImage = (ImageView) findViewById(R.id.ivImage);
        // decodeFile returns null when the file cannot be decoded, and the view is then left
        // empty.
        ivImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("EXTRA_IMAGE_PATH")));
    }
}
