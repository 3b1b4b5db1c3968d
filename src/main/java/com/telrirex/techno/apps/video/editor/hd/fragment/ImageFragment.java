/*
 * Shows the PNG and JPG files found in the app's folder on external storage as a grid, and lets
 * the user open one image or delete several. onCreateView wires the grid and the delete bar, then
 * sets up the shared image loader and calls getFileList. getFileList scans the folder, fills
 * imgList and hands the list and the loader to the adapter. Selection rests on the static
 * ImageListAdapter.isDeleteSelected flag and on each model's selected mark. A long press turns
 * selection mode on, taps then flip marks, and OK, Cancel or the cancel icon clear every mark and
 * turn the mode off.
 */
package com.telrirex.techno.apps.video.editor.hd.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.telrirex.techno.apps.video.editor.hd.activity.ZoomImageViewActivity;
import com.telrirex.techno.apps.video.editor.hd.adapter.ImageListAdapter;
import com.telrirex.techno.apps.video.editor.hd.model.VideoModel;
import com.telrirex.techno.apps.video.editor.hd.utility.Utility;

import java.io.File;
import java.util.ArrayList;

public class ImageFragment extends Fragment{
	
	ImageLoader imgLoader;
	GridView 	gridView;
	/**
	 * Filled by getFileList; the adapter, the listeners and the delete loop all share this one
	 * list, so an entry removed here leaves the grid on the next notifyDataSetChanged.
	 */
	ArrayList<VideoModel> imgList;
	ImageListAdapter adapter;
	LinearLayout deleteLayout;
	ImageView deleteIV,cancelIV;
	TextView selectAllTV;
	/**
	 * True while the next tap on selectAllTV would mark every item; each way out of selection mode
	 * sets it back to true along with the label "Select All", so flag and label agree.
	 */
	boolean isAllSeleted=true;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The flag is static on the adapter class, so it is reset here to make each new view start
		// in browse mode.
		ImageListAdapter.isDeleteSelected=false;
		
		View view = inflater.inflate(R.layout.video_fragnent, container, false);
		
		gridView 		= (GridView) view.findViewById(R.id.grid_view);
		deleteLayout 	= (LinearLayout) view.findViewById(R.id.deleteLayout);
        deleteIV = (ImageView) view.findViewById(R.id.deleteIV);
        cancelIV = (ImageView) view.findViewById(R.id.cancelIV);        
        selectAllTV = (TextView) view.findViewById(R.id.selectAllTV);
        
        // Reads imgList and adapter, which getFileList assigns later in onCreateView; the handler
        // can only fire after onCreateView returns, when both are set.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView,int postion, long id) {
				deleteLayout.setVisibility(View.VISIBLE);
				imgList.get(postion).setIsSelected(true);
				ImageListAdapter.isDeleteSelected=true;
				gridView.setSelection(postion);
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
						 // Walks backwards so each removal leaves the indexes still to visit
						 // unchanged: with entries 1 and 2 of three selected, i=2 then i=1 are
						 // removed and entry 0 stays, while a forward walk would skip the entry
						 // shifted into a freed slot.
						 for (int i = imgList.size() - 1; i >= 0; i--) {
							 	if(imgList.get(i).isSelected()) {
							 		
							 		File file = new File(imgList.get(i).getPath());
							 		file.delete();
									
								    imgList.remove(i);
							 	}
							}
						 // Leaves selection mode the same way Cancel and the cancel icon do, so
						 // the next long press starts clean.
						 deleteLayout.setVisibility(View.GONE);
						 for (int i = 0; i < imgList.size(); i++) {
							 	imgList.get(i).setIsSelected(false);
						 }
						 ImageListAdapter.isDeleteSelected=false;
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
						 ImageListAdapter.isDeleteSelected=false;
						 selectAllTV.setText("Select All");
						 isAllSeleted=true;
						 for (int i = 0; i < imgList.size(); i++) {
						 	imgList.get(i).setIsSelected(false);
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
				 
				 ImageListAdapter.isDeleteSelected=false;
				 selectAllTV.setText("Select All");
				 isAllSeleted=true;
				 for (int i = 0; i < imgList.size(); i++) {
					 	imgList.get(i).setIsSelected(false);
				 }
				 
				 adapter.notifyDataSetChanged();
			}
		});
        
        selectAllTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only flips the marks; isDeleteSelected is not touched here, so taps on items
				// keep whatever behaviour the current mode gives them.
				if(isAllSeleted){
					for (int i = 0; i < imgList.size(); i++) {
						imgList.get(i).setIsSelected(true);
			        }
					selectAllTV.setText("UnSelect All");
					isAllSeleted=false;
				}else{
					for (int i = 0; i < imgList.size(); i++) {
						imgList.get(i).setIsSelected(false);
			        }
					selectAllTV.setText("Select All");
					isAllSeleted=true;
				}
				adapter.notifyDataSetChanged();
			}
		});
        
        // Order matters: getFileList passes imgLoader to the adapter, so the loader must be set
        // first.
        initImageLoader();
		getFileList();
        return view;
	}
	
	/**
	 * Sets up the library's shared ImageLoader instance with a weak-reference memory cache, memory
	 * and disc caching by default, RGB_565 bitmaps at 2 bytes per pixel instead of 4, and a 400 ms
	 * fade-in.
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
	
	private void getFileList() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getActivity().getResources().getString(R.string.app_folder_name);
		
		imgList = new ArrayList<VideoModel>();
		File file = new File(path);
		
		if(file.exists()){
			// list() returns null when the folder can't be read
			String[] fileNames = file.list();
			if(fileNames != null){
				for (String filelist : fileNames) {
				 	File f = new File(path+"/"+filelist);
					// A case-sensitive test on the end of the name: photo.jpg and photo.png match,
					// photo.JPG and photo.jpeg do not.
					if(f.getName().endsWith("png") || f.getName().endsWith("jpg") ){
						VideoModel model = new VideoModel();
						model.setId(0);
						model.setPath(f.getAbsolutePath());
						model.setIsSelected(false);
						imgList.add(model);
					}
				}
			}
		}
		else{
			// A missing folder only shows a message; the grid still gets an adapter over the empty
			// list.
			Utility.Toast(getActivity(), "Path not found "+ path);
		}
		
		adapter = new ImageListAdapter(getActivity(), imgLoader, imgList);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {							
				// Outside selection mode a tap opens the viewer with the file path; inside it, the
				// tap flips that item's mark.
				if (!ImageListAdapter.isDeleteSelected) {
					Intent intent = new Intent(getActivity(),ZoomImageViewActivity.class);
					intent.putExtra("EXTRA_IMAGE_PATH",imgList.get(position).getPath());
					startActivity(intent);
				} else {
					if (imgList.get(position).isSelected()) {
						imgList.get(position).setIsSelected(false);
					} else {
						imgList.get(position).setIsSelected(true);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
}
