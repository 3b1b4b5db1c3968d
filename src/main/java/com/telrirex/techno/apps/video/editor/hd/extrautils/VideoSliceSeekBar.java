/*
 * Draws a two-thumb range picker on a canvas. Values run from 0 to maxValue and map linearly to x
 * pixels through toX, with a THUMB_RADIUS margin at each end; touches reverse that mapping. A down
 * event picks a thumb, and move events drag it while keeping left ≤ right inside the range. Every
 * setter goes through notifySeekBarValueChanged, which reports both values to the listener and
 * redraws. videoPlayingProgress draws a playback marker and ignores touches until
 * setSliceBlocked(false) is called.
 */
package com.telrirex.techno.apps.video.editor.hd.extrautils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a slice of the video, from 0 to maxValue ms, and a marker for
 * the playing position.
 */
public class VideoSliceSeekBar extends View {

	private static final int THUMB_RADIUS = 16;
	public static final int SELECT_THUMB_NONE = 0;
	public static final int SELECT_THUMB_LEFT = 1;
	public static final int SELECT_THUMB_RIGHT = 2;

	private int maxValue = 100;
	private int leftProgress = 0;
	private int rightProgress = 100;
	// -1 while no video is playing
	private int videoProgress = -1;
	private int selectedThumb = SELECT_THUMB_NONE;
	/**
	 * While this is true, touches are consumed but ignored. Only videoPlayingProgress sets it, and
	 * only setSliceBlocked changes it back.
	 */
	private boolean blocked = false;
	/**
	 * This is the width the bar asks for in onMeasure. It stays 0 until setScreenSize is called,
	 * so until then the width comes from the parent's measure spec.
	 */
	private int screenSize = 0;
	private SeekBarChangeListener scl;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface SeekBarChangeListener {
		void SeekBarValueChanged(int leftThumb, int rightThumb);
	}

	public VideoSliceSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height asks for three radii, 48 px, which fits a thumb 32 px across.
		setMeasuredDimension(resolveSize(screenSize, widthMeasureSpec), resolveSize(THUMB_RADIUS * 3, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		paint.setStrokeWidth(THUMB_RADIUS / 2f);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(toX(0), y, toX(maxValue), y, paint);
		paint.setColor(Color.rgb(0, 150, 136));
		canvas.drawLine(toX(leftProgress), y, toX(rightProgress), y, paint);
		canvas.drawCircle(toX(leftProgress), y, THUMB_RADIUS, paint);
		paint.setColor(Color.rgb(255, 152, 0));
		// The right thumb is painted after the left one, so it lies on top when both thumbs sit on
		// one value.
		canvas.drawCircle(toX(rightProgress), y, THUMB_RADIUS, paint);
		// The marker spans the full height and is drawn only while videoProgress is 0 or more.
		if (videoProgress >= 0) {
			paint.setColor(Color.RED);
			paint.setStrokeWidth(4);
			canvas.drawLine(toX(videoProgress), 0, toX(videoProgress), getHeight(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (blocked) {
			return true;
		}
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The nearer thumb within reach is taken; when both sit on one spot, the side of the
			// touch decides.
			float left = Math.abs(x - toX(leftProgress));
			float right = Math.abs(x - toX(rightProgress));
			// A thumb is reachable within two radii, 32 px. For example, with a width of 432, the
			// thumbs at 16 and 416 and a touch at 40, the distances are 24 and 376, so the left
			// thumb is taken; a touch at 216 is 200 px from both, so neither is taken.
			if (Math.min(left, right) > THUMB_RADIUS * 2) {
				selectedThumb = SELECT_THUMB_NONE;
			} else if (left < right || (left == right && x < toX(leftProgress))) {
				selectedThumb = SELECT_THUMB_LEFT;
			} else {
				selectedThumb = SELECT_THUMB_RIGHT;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// This is the inverse of toX. With a width of 432 (a span of 400) and maxValue 8000, x
			// = 116 gives (116 − 16) × 8000 / 400 = 2000.
			int value = Math.round((x - toX(0)) * maxValue / (toX(maxValue) - toX(0)));
			if (selectedThumb == SELECT_THUMB_LEFT) {
				// The left thumb is clamped to between 0 and the right thumb, and the right thumb
				// below to between the left thumb and maxValue, so the order always holds.
				setLeftProgress(Math.max(0, Math.min(value, rightProgress)));
			} else if (selectedThumb == SELECT_THUMB_RIGHT) {
				setRightProgress(Math.min(maxValue, Math.max(value, leftProgress)));
			}
			break;
		default:
			// Up, cancel and every other action release the thumb, so a later move does nothing
			// until a new down event.
			selectedThumb = SELECT_THUMB_NONE;
			break;
		}
		return true;
	}

	private float toX(int value) {
		// For example, with a width of 432 and maxValue 8000, the value 2000 maps to 16 + 2000 ×
		// 400 / 8000 = 116. The Math.max keeps a maxValue of 0 from dividing by zero.
		return THUMB_RADIUS + (float) value * (getWidth() - 2 * THUMB_RADIUS) / Math.max(maxValue, 1);
	}

	private void notifySeekBarValueChanged() {
		if (scl != null) {
			scl.SeekBarValueChanged(leftProgress, rightProgress);
		}
		invalidate();
	}

	public void setSeekBarChangeListener(SeekBarChangeListener scl) {
		this.scl = scl;
	}

	public void setScreenSize(int screenSize) {
		this.screenSize = screenSize;
		requestLayout();
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		// The thumbs keep their values here. The listener still hears the current left and right
		// values.
		notifySeekBarValueChanged();
	}

	public void setLeftProgress(int leftProgress) {
		this.leftProgress = leftProgress;
		notifySeekBarValueChanged();
	}

	public void setRightProgress(int rightProgress) {
		this.rightProgress = rightProgress;
		notifySeekBarValueChanged();
	}

	public int getLeftProgress() {
		return leftProgress;
	}

	public int getRightProgress() {
		return rightProgress;
	}

	public int getSelectedThumb() {
		return selectedThumb;
	}

	public void setSliceBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	/**
	 * Shows the marker at the playing position; the thumbs stay still while the video plays.
	 */
	public void videoPlayingProgress(int progress) {
		videoProgress = progress;
		// Touches stay ignored after this until setSliceBlocked(false) is called.
		blocked = true;
		invalidate();
	}

	public void removeVideoStatusThumb() {
		// This only hides the marker; it leaves blocked unchanged.
		videoProgress = -1;
		invalidate();
	}
}
