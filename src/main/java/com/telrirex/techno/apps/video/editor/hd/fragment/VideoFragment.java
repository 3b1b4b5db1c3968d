/*
 * Lists the MP4 files found in the app's folder on external storage as a grid, and lets the user
 * play one video or delete several. onCreateView wires the grid and the delete bar, sets up the
 * shared image loader and starts loadCursordata. loadCursordata scans the folder off the main
 * thread and attaches a VideoAdaper over videoList when it is done. Selection rests on the static
 * VideoAdaper.isDeleteSelected flag and on each model's selected mark. A long press enters
 * selection mode, taps flip marks, and OK, Cancel or the cancel icon clear all marks and leave the
 * mode.
 */
package com.telrirex.techno.apps.video.editor.hd.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.telrirex.techno.apps.video.editor.hd.R;
import com.telrirex.techno.apps.video.editor.hd.activity.VideoViewActivity;
import com.telrirex.techno.apps.video.editor.hd.adapter.VideoAdaper;
import com.telrirex.techno.apps.video.editor.hd.model.VideoModel;
import com.telrirex.techno.apps.video.editor.hd.utility.Utility;

import java.io.File;
import java.util.ArrayList;

public class VideoFragment extends Fragment {
	ImageLoader imgLoader;
	GridView gridView;
	/**
	 * Each fragment has its own, so a scan left running by an earlier view never fills this one.
	 * Each onCreateView replaces it with a new list.
	 */
	public ArrayList<VideoModel> videoList;	
	VideoAdaper adapter;
	LinearLayout deleteLayout;
	ImageView deleteIV,cancelIV;
	TextView selectAllTV;
	/**
	 * True while the next tap on selectAllTV would mark every item; each way out of selection mode
	 * sets it back to true along with the label "Select All".
	 */
	boolean isAllSeleted=true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Static on the adapter class, so it is reset here to make each new view start in browse
		// mode.
		VideoAdaper.isDeleteSelected = false;
		View view = inflater.inflate(R.layout.video_fragnent, container, false);
		videoList=new ArrayList<VideoModel>();
		
		gridView 		= (GridView) view.findViewById(R.id.grid_view);
		deleteLayout 	= (LinearLayout) view.findViewById(R.id.deleteLayout);
        deleteIV = (ImageView) view.findViewById(R.id.deleteIV);
        cancelIV = (ImageView) view.findViewById(R.id.cancelIV);        
        selectAllTV = (TextView) view.findViewById(R.id.selectAllTV);
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid has no items until onPostExecute sets the adapter, so adapter is set
				// whenever this runs. Outside selection mode the tap plays the file; inside it,
				// the tap flips the mark.
				if (!VideoAdaper.isDeleteSelected) {
					Intent intent = new Intent(getActivity(),VideoViewActivity.class);
					intent.putExtra("EXTRA_VIDEO_PATH",videoList.get(position).getPath());
					startActivity(intent);
				} else {
					if (videoList.get(position).isSelected()) {
						Utility.logCatMsg("Work... "+position);
						videoList.get(position).setIsSelected(false);
					} else {
						videoList.get(position).setIsSelected(true);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
        
        
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Scrolls smoothly to the first position already on screen, then marks the pressed
				// item and shows the delete bar.
				int pos = gridView.getFirstVisiblePosition();
		        gridView.smoothScrollToPosition(pos);
				videoList.get(position).setIsSelected(true);
				
				deleteLayout.setVisibility(View.VISIBLE);
				VideoAdaper.isDeleteSelected = true;
				adapter.notifyDataSetChanged();
				// Consumed, so no click follows to toggle the item off again.
				return true;
			}
		});
        
        deleteIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				AlertDialog alertDialog;
				builder.setTitle("Alert").setMessage("Are you sure to delete this file.")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 // Walks backwards so that removing index i never shifts an index still to
						 // be visited; a forward walk would skip the entry moved into each freed
						 // slot.
						 for (int i = videoList.size() - 1; i >= 0; i--) {
							 	if(videoList.get(i).isSelected()) {
							 		File file = new File(videoList.get(i).getPath());
							 		file.delete();
								    videoList.remove(i);
							 	}
							}
						 // Same exit from selection mode as Cancel and the cancel icon.
						 deleteLayout.setVisibility(View.GONE);
						 for (int i = 0; i < videoList.size(); i++) {
							 	videoList.get(i).setIsSelected(false);
						 }
						 VideoAdaper.isDeleteSelected = false;
						 selectAllTV.setText("Select All");
						 isAllSeleted=true;
						 adapter.notifyDataSetChanged();
						 dialog.dismiss();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 deleteLayout.setVisibility(View.GONE);
						 VideoAdaper.isDeleteSelected = false;
						 selectAllTV.setText("Select All");
						 isAllSeleted=true;
						 for (int i = 0; i < videoList.size(); i++) {
						 	videoList.get(i).setIsSelected(false);
						 }
						 adapter.notifyDataSetChanged();
						 dialog.dismiss();
					}
				});
				
				alertDialog = builder.create();
				alertDialog.show();
			}
		});
        
        cancelIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 deleteLayout.setVisibility(View.GONE);
				 VideoAdaper.isDeleteSelected = false;
				 selectAllTV.setText("Select All");
				 isAllSeleted=true;
				 for (int i = 0; i < videoList.size(); i++) {
					 	videoList.get(i).setIsSelected(false);
				 }
				 
				 adapter.notifyDataSetChanged();
			}
		});
        
        selectAllTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only flips the marks; isDeleteSelected is left as it is, so item taps keep their
				// current mode.
				if(isAllSeleted){
					for (int i = 0; i < videoList.size(); i++) {
						videoList.get(i).setIsSelected(true);
			        }
					selectAllTV.setText("UnSelect All");
					isAllSeleted=false;
				}else{
					for (int i = 0; i < videoList.size(); i++) {
						videoList.get(i).setIsSelected(false);
			        }
					selectAllTV.setText("Select All");
					isAllSeleted=true;
				}
				adapter.notifyDataSetChanged();
			}
		});
        
        
        // The loader must exist before the scan, because onPostExecute passes imgLoader to the
        // adapter.
        initImageLoader();
        new loadCursordata().execute();
        
        
		return view;
	}
	
	/**
	 * Sets up the shared ImageLoader instance with a weak-reference memory cache, memory and disc
	 * caching by default, RGB_565 bitmaps at 2 bytes per pixel, and a 400 ms fade-in.
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity().getApplicationContext())
			.memoryCache(new WeakMemoryCache())
			.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build()).build();
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
	}
	
	
	
	
	/**
	 * onPreExecute and onPostExecute run on the main thread around doInBackground, so the progress
	 * dialog covers the whole scan and the adapter is built only after videoList is filled.
	 */
	class loadCursordata extends AsyncTask<Void, Void, Boolean> {
	    Cursor ecursor = null;
	    ProgressDialog pd = null;
	    
	    @Override
	    protected void onPreExecute() {
	    	pd = new ProgressDialog(getActivity());
	        pd.setMessage("Loading Videos...");
	        // Back cannot close it; it stays until onPostExecute dismisses it.
	        pd.setCancelable(false);
	        pd.show();
	    }
	    
	    @Override
	    protected Boolean doInBackground(Void... arg0) {
	    	// The grid's resources stay valid when the fragment is detached while this runs.
	    	String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ gridView.getResources().getString(R.string.app_folder_name);
	    	File file = new File(path);
	    	// If the folder is missing, the list stays empty and no message is shown.
	    	if(file.exists()){
	    		// list() returns null when the folder can't be read
	    		String[] fileNames = file.list();
	    		if(fileNames != null){
					for (String filelist : fileNames) {
					 	File f = new File(path+"/"+filelist);
						// A case-sensitive suffix test: clip.MP4 matches, clip.mp4 does not.
						if(f.getName().endsWith("MP4")){
							VideoModel model = new VideoModel();
							model.setPath(f.getAbsolutePath());
							// Videos get id 1 here; the image grid builds its models with id 0.
							model.setId(1);
							model.setIsSelected(false);
							// Filled on the worker thread, but read by the adapter only in
							// onPostExecute, which AsyncTask runs after doInBackground has
							// returned.
							videoList.add(model);
						}
					}
	    		}
			}
	    	return true;
	    }
	    
	    @Override
	    protected void onPostExecute(Boolean result) {
	        if (pd!=null && pd.isShowing()) {
	            pd.dismiss();
	        }
	        // Built on the main thread once the scan is done; until this line the grid has no
	        // adapter and shows nothing.
	        adapter = new VideoAdaper(gridView.getContext(), imgLoader, videoList);
	        gridView.setAdapter(adapter);
	    }    
	}  
}
