/*
 * Feeds a list or grid with one thumbnail per image entry by handing each model's path to the
 * supplied Universal Image Loader instance. That loader loads, caches and sets the bitmap into the
 * row's image view on its own schedule, so getView returns before the image appears. A static
 * delete-mode flag decides whether each row's checkbox is shown and ticked from the model's
 * selected state, and callers refresh the adapter after changing it.
 */
package com.telrirex.techno.apps.video.editor.hd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.telrirex.techno.apps.video.editor.hd.R;
import com.telrirex.techno.apps.video.editor.hd.model.VideoModel;

import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {

	LayoutInflater infalter;
	Context mContext;
	ImageLoader imageLoader;
	ArrayList<VideoModel> imgList;
	/**
	 * Shared by all instances and read only when a row is drawn, so a change shows only after the
	 * adapter is refreshed.
	 */
	public static boolean isDeleteSelected = false;
	public ImageListAdapter(Context ctx, ImageLoader imgloader,
			ArrayList<VideoModel> imgList) {
		infalter = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imgloader;
		this.mContext = ctx;
		this.imgList = imgList;
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position); 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View view;
		view = infalter.inflate(R.layout.row_img_listadapter, null);
		ImageView videoPreview = (ImageView) view.findViewById(R.id.ivVideoThumb);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		// The options are rebuilt for every row. The app background colour fills the view while
		// loading and when the URI is empty. Memory and disk caching let a row scrolled back into
		// view reuse the decoded image. Power-of-two sampling decodes large files at reduced size.
		// Loading starts after a 100 ms delay.
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.color.app_background).showStubImage(R.color.app_background)
		.cacheInMemory(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100)
				.displayer(new SimpleBitmapDisplayer()).build();
		String filePathlink="file://"+imgList.get(position).getPath();
		imageLoader.displayImage(Uri.parse(filePathlink).toString(),videoPreview, options);
		// Outside delete mode the checkbox is left as the layout inflates it.
		if (isDeleteSelected) {
			checkBox.setVisibility(View.VISIBLE);
			if (imgList.get(position).isSelected()) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		}

		return view;
	}
}
