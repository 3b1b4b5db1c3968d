package com.telrirex.techno.apps.video.editor.hd.model;

/**
 * One file shown by the fragments and the capture grid: its path, an id and whether it is
 * selected in delete mode.
 */
public class VideoModel {

	int id;
	String path;
	boolean isSelected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
