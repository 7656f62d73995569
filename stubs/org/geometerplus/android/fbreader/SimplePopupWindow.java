// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the view of a popup
// panel, laid over the reader and shown or hidden.
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SimplePopupWindow extends FrameLayout {
	public SimplePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
	}

	/** Touches on the panel stay on it. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
