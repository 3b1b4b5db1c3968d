/*
 * Feeds a list with one row per video entry, showing a thumbnail frame decoded straight from the
 * video file. A static delete-mode flag decides whether each row's checkbox is shown and ticked
 * from the model's selected state. Unlike position-based ids, item ids here come from each model's
 * own id field.
 */
package com.telrirex.techno.apps.video.editor.hd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrirex.techno.apps.video.editor.hd.R;
import com.telrirex.techno.apps.video.editor.hd.model.VideoModel;

import java.util.ArrayList;

public class VideoAdaper extends BaseAdapter {
	Context context;
	ArrayList<VideoModel> list;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	/**
	 * Static, so it applies to every instance and takes effect only when rows are redrawn.
	 */
	public static boolean isDeleteSelected = false;

	public VideoAdaper(Context context, ImageLoader imgloader, ArrayList<VideoModel> list) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.list = list;
		this.imageLoader = imgloader;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// List callbacks receive this model id as their id argument, not the row position.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		
		view = inflater.inflate(R.layout.row_videolist_adapter, null);
		ImageView videoPreview = (ImageView) view
				.findViewById(R.id.ivVideoThumb);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		
		// The frame is decoded synchronously on the thread calling getView, for every row each
		// time it is drawn, since nothing is cached. MINI_KIND requests the small thumbnail size.
		// When no frame can be extracted this returns null, and the image view is left empty.
		final Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(list.get(position).getPath(),MediaStore.Video.Thumbnails.MINI_KIND);

		videoPreview.setImageBitmap(bmThumbnail);
		// Outside delete mode the checkbox keeps the state the layout gives it.
		if (isDeleteSelected) {
			checkBox.setVisibility(View.VISIBLE);
			if (list.get(position).isSelected()) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		}
		return view;
		
	}

	
}
