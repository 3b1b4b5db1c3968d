/*
 * Drag handler for an image view. A press records the offset between the finger and the view's
 * translation. Each move shifts the translation so the view follows the finger, then snaps it back
 * inside a box running from 0 to the width and height passed to the constructor, less the view's
 * own size. It returns true for every event so the gesture keeps being delivered here.
 */
package com.telrirex.techno.apps.video.editor.hd.extrautils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class TouchClass implements View.OnTouchListener {

	private int _xDelta;
	private int _yDelta;
	Bitmap bitmap = null;
	private int whieght = 0;
	private int wwidth = 0;
	private int imghieght = 0;
	private int imgwidth = 0;
	Context context = null;
	/**
	 * wt and ht bound the movement area; with wt 1080 and a 200-wide image, the largest allowed X
	 * is 880.
	 */
	public TouchClass(Context c,int wt,int ht) {
		wwidth = wt;
		whieght = ht;
		context = c;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final ImageView view = (ImageView) v;
		// Raw screen coordinates are used so the offset stays stable while the view itself moves
		// under the finger.
		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();
		imgwidth = view.getWidth();
		imghieght = view.getHeight();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			 // A touch at raw X 500 when translation is 100 gives _xDelta 400; a later move to raw
			 // X 560 sets translation to 160.
			 _xDelta = (int) (X - view.getTranslationX());
				_yDelta = (int) (Y - view.getTranslationY());
			break;

		case MotionEvent.ACTION_MOVE:
			// move only while the view lies inside the bounds
			if (!(view.getX()<0 || view.getY()<0 || view.getX()>wwidth - imgwidth ||  view.getY()> whieght - imghieght  )) {
				view.setTranslationX(X - _xDelta);
				view.setTranslationY(Y - _yDelta);
			}

			// clamp the view back to the edges and corners
			 if (!(view.getX()>0 || view.getY()>0  ))
				 {
				 view.setTranslationX(0);
				 view.setTranslationY(0);

			 } else if (!(view.getY() > 0) && !(view.getX() < wwidth - imgwidth)) {
					view.setTranslationY(0);
					view.setTranslationX(wwidth - imgwidth);

				} else if (!(view.getY() < whieght - imghieght) && !(view.getX() > 0)) {
					view.setTranslationX(0);
					view.setTranslationY(whieght - imghieght);

				} else {

					// The remaining cases cover the bottom-right corner and the single edges,
					// setting translation to 0 or to the far limit on the axis involved.
					if (view.getX() > 0) {

						 if(view.getY() > 0){
							 if ((view.getX() >= wwidth - imgwidth) && (view.getY() >= whieght - imghieght) ){
									view.setTranslationX(wwidth - imgwidth);
									view.setTranslationY(whieght - imghieght);
								}
							else if(view.getX()	<wwidth - imgwidth) {
								 if(view.getY()>= whieght - imghieght){
									 view.setTranslationY(whieght - imghieght);
								 } else{
										view.setTranslationX(wwidth - imgwidth);

								 }
								}  else{
									view.setTranslationX(wwidth - imgwidth);
								}	
						} else {
							view.setTranslationY(0);
							}	

					} else {
						view.setTranslationX(0);
					}
				}

				break;
			}

			// Consuming the down event is what makes later move events arrive at this listener.
			return true;
		}

}
