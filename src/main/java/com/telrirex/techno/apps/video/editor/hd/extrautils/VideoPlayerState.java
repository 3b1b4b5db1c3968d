package com.telrirex.techno.apps.video.editor.hd.extrautils;

/**
 * The video being edited and its selected slice, start and stop in ms.
 */
public class VideoPlayerState {

	private String filename;
	private int start = 0;
	private int stop = 0;

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setStop(int stop) {
		this.stop = stop;
	}

	public int getDuration() {
		return stop - start;
	}
}
