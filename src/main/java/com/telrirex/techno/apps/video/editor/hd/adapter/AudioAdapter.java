/*
 * Feeds a list view with one row per audio entry, showing the file name taken from each model's
 * path. A static delete-mode flag, set by the screen that owns the list, decides whether the row
 * checkbox is shown and whether it mirrors the model's selected state. After changing that flag or
 * any selection, the caller must call notifyDataSetChanged for the rows to redraw.
 */
package com.telrirex.techno.apps.video.editor.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrirex.techno.apps.video.editor.hd.R;
import com.telrirex.techno.apps.video.editor.hd.model.VideoModel;

import java.io.File;
import java.util.ArrayList;

public class AudioAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater infalter;
	ArrayList<VideoModel> audioList;
	/**
	 * Static, so one value covers every instance; AudioFragment resets it each time it builds its
	 * view.
	 */
	public static boolean isDeleteSelected = false;
	public AudioAdapter(Context ctx,ArrayList<VideoModel> audioList){
		infalter = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = ctx;
		this.audioList = audioList;
	}
	@Override
	public int getCount() {
		return audioList.size();
	}

	@Override
	public Object getItem(int position) {
		return audioList.get(position); 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View view;
		// A fresh row is inflated on each call, so no checkbox state from an earlier row carries
		// over.
		view = infalter.inflate(R.layout.row_audiolist_adapter, null);
		TextView tvAudioTitle = (TextView)view.findViewById(R.id.tvAudioTitle);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		// Only the last path segment is shown, e.g. a path ending in /AUDIO_1.mp3 displays as
		// AUDIO_1.mp3.
		File f = new File(audioList.get(position).getPath());
		tvAudioTitle.setText(f.getName());
		if (isDeleteSelected) {
			checkBox.setVisibility(View.VISIBLE);
			if (audioList.get(position).isSelected()) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		}

		return view;
	}
}
