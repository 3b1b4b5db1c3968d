/*
 * Lists the app's saved audio files, scanned once from a folder on external storage, and opens one
 * in a system player when tapped. Long-pressing a row enters a delete mode shared through
 * AudioAdapter's static flag. In that mode taps toggle the selection stored on each model, and a
 * select-all label flips between selecting and clearing every row. The delete button asks for
 * confirmation before removing the selected files from disk and from the list. Every way out of
 * delete mode clears all selections, hides the delete bar, resets the flag and the select-all
 * label, then redraws through the adapter.
 */
package com.telrirex.techno.apps.video.editor.hd.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrirex.techno.apps.video.editor.hd.R;
import com.telrirex.techno.apps.video.editor.hd.adapter.AudioAdapter;
import com.telrirex.techno.apps.video.editor.hd.model.VideoModel;

import java.io.File;
import java.util.ArrayList;

public class AudioFragment extends Fragment {

	AudioAdapter adapter;
	ListView listView;
	LinearLayout deleteLayout;
	ImageView deleteIV, cancelIV;
	TextView selectAllTV;
	/**
	 * True means the next tap on select-all selects every row; false means it clears them; it is
	 * kept in step with the label text.
	 */
	boolean isAllSeleted = true;
	ArrayList<VideoModel> audioFileList;

	public AudioFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The static flag outlives any one fragment, so it is reset here and a new view never
		// opens in delete mode.
		AudioAdapter.isDeleteSelected = false;
		View view = inflater.inflate(R.layout.audio_fragnent, container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		deleteLayout = (LinearLayout) view.findViewById(R.id.deleteLayout);
		deleteIV = (ImageView) view.findViewById(R.id.deleteIV);
		cancelIV = (ImageView) view.findViewById(R.id.cancelIV);
		selectAllTV = (TextView) view.findViewById(R.id.selectAllTV);
		audioFileList = new ArrayList<VideoModel>();
		
		// The folder sits directly under the external storage root and is named by a string
		// resource.
		String audio_path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getResources().getString(R.string.app_folder_name);
		
		File f = new File(audio_path);
		if(f.exists()){
			listAudioFile(audio_path);
		}
		
		// The adapter is built only when at least one file was found, and the handlers below use
		// it.
		if(audioFileList.size()>0){
			adapter = new AudioAdapter(getActivity(), audioFileList);
			listView.setAdapter(adapter);
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Outside delete mode a tap hands the file to whatever app answers ACTION_VIEW for
				// it.
				if (!AudioAdapter.isDeleteSelected) {
					Intent palyerintent = new Intent();
					palyerintent.setAction(Intent.ACTION_VIEW);
					File audioFile = new File(
							audioFileList.get(position).getPath());
					palyerintent.setDataAndType(Uri.fromFile(audioFile), "audio");

					startActivity(palyerintent);
				} else {
					// In delete mode the row's flag is flipped; the redraw updates the checkbox
					// because the adapter reads the flag in getView.
					if (audioFileList.get(position).isSelected()) {
						audioFileList.get(position).setIsSelected(false);
					} else {
						audioFileList.get(position).setIsSelected(true);
					}

					adapter.notifyDataSetChanged();
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press both selects the pressed row and shows the delete bar.
				deleteLayout.setVisibility(View.VISIBLE);
				audioFileList.get(position).setIsSelected(true);

				AudioAdapter.isDeleteSelected = true;
				adapter.notifyDataSetChanged();
				// Consumed, so no click follows to toggle the row off again.
				return true;
			}
		});

		deleteIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle("Alert")
						.setMessage("Are you sure to delete this file.")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The loop walks from the end so remove(i) shifts only
										// rows already visited. With rows 1 and 2 selected out of
										// three, it removes 2, then 1, leaving row 0. A forward
										// walk would skip the row after each removal.
										for (int i = (audioFileList.size() - 1); i >= 0; i--) {
											if (audioFileList.get(i)
													.isSelected()) {
												File source = new File(
														audioFileList.get(i)
																.getPath());
												
												source.delete();
												audioFileList.remove(i);

											}
										}
										// The remaining rows are cleared so that re-entering
										// delete mode starts with nothing selected.
										deleteLayout.setVisibility(View.GONE);
										for (int i = 0; i < audioFileList
												.size(); i++) {
											audioFileList.get(i).setIsSelected(
													false);
										}
										AudioAdapter.isDeleteSelected = false;
										selectAllTV.setText("Select All");
										isAllSeleted = true;
										adapter.notifyDataSetChanged();
										dialog.dismiss();
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Cancelling the dialog leaves the files on disk but exits
										// delete mode exactly as the cancel button does.
										deleteLayout.setVisibility(View.GONE);
										AudioAdapter.isDeleteSelected = false;
										selectAllTV.setText("Select All");
										isAllSeleted = true;
										for (int i = 0; i < audioFileList
												.size(); i++) {
											audioFileList.get(i).setIsSelected(
													false);
										}
										adapter.notifyDataSetChanged();
										dialog.dismiss();
									}
								});

				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		});

		cancelIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is the same full reset as the dialog's cancel path.
				deleteLayout.setVisibility(View.GONE);
				AudioAdapter.isDeleteSelected = false;
				selectAllTV.setText("Select All");
				isAllSeleted = true;
				for (int i = 0; i < audioFileList.size(); i++) {
					audioFileList.get(i).setIsSelected(false);
				}
				adapter.notifyDataSetChanged();
			}
		});

		selectAllTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loops go through every row, so rows ticked one by one are overwritten by the
				// bulk choice.
				if (isAllSeleted) {
					for (int i = 0; i < audioFileList.size(); i++) {
						audioFileList.get(i).setIsSelected(true);
					}
					selectAllTV.setText("UnSelect All");
					isAllSeleted = false;
				} else {
					for (int i = 0; i < audioFileList.size(); i++) {
						audioFileList.get(i).setIsSelected(false);
					}
					selectAllTV.setText("Select All");
					isAllSeleted = true;
				}

				adapter.notifyDataSetChanged();

			}
		});

		return view;
	}

	/**
	 * Appends to audioFileList, so the list must already exist, as onCreateView ensures. Only
	 * names beginning with "AUDIO" are kept, in whatever order listFiles returns, and each entry
	 * starts unselected with id 0.
	 */
	public void listAudioFile(String path) {

		// READ FILE FROM SD CARD
		File folder = new File(path);
		File[] files = folder.listFiles();
		// listFiles returns null when the folder can't be read
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().startsWith("AUDIO")) {
				VideoModel vd = new VideoModel();
				vd.setPath(files[i].getPath());
				vd.setIsSelected(false);
				vd.setId(0);
				audioFileList.add(vd);
			}			
		}
	}

	

}
