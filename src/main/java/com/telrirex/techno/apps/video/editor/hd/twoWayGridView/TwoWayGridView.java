package com.telrirex.techno.apps.video.editor.hd.twoWayGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The strip of captured pictures in EditVideoActivity.
 */
public class TwoWayGridView extends GridView {

	public TwoWayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
