// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the view that shows
// the open book's page and hands taps, long presses and drags to the text view; volume keys turn pages.
package org.geometerplus.zlibrary.ui.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;

public final class ZLAndroidWidget extends View implements ZLViewWidget {
	private boolean mySelecting;
	private final GestureDetector myGestures;

	public ZLAndroidWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusableInTouchMode(true);
		myGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				final FBView view = view();
				if (view != null) {
					view.onFingerSingleTap((int)e.getX(), (int)e.getY());
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				final FBView view = view();
				if (view != null) {
					view.onFingerLongPress((int)e.getX(), (int)e.getY());
					mySelecting = !view.isSelectionEmpty();
				}
			}
		});
		// taps come one by one: a second quick tap is a tap too, not a double tap
		myGestures.setOnDoubleTapListener(null);
	}

	private FBView view() {
		final FBReaderApp app = FBReaderApp.Instance();
		return app == null || app.bookModel == null ? null : app.getTextView();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final FBView view = view();
		if (view != null) {
			view.paint(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final FBView view = view();
		if (mySelecting && view != null) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				view.onFingerMove((int)event.getX(), (int)event.getY());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				mySelecting = false;
				view.onFingerRelease((int)event.getX(), (int)event.getY());
				return true;
			}
		}
		return myGestures.onTouchEvent(event);
	}

	/**
	 * Volume keys turn a page directly here. The real widget runs whatever action the application
	 * has bound to the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		final FBView view = view();
		if (view != null && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
			view.turnPage(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN);
			FBReaderApp.Instance().storePosition();
			repaint();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP;
	}

	@Override
	public void reset() {
		final FBView view = view();
		if (view != null) {
			view.clearCaches();
		}
	}

	@Override
	public void repaint() {
		postInvalidate();
	}
}
