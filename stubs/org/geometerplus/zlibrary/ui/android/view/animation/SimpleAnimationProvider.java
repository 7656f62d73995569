// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: a page-turn animation
// drawn from the two page bitmaps as the finger moves from (myStartX, myStartY) to (myEndX, myEndY).
// The reader turns pages without animation; ISlideAnimationProvider (the app's) is one.
package org.geometerplus.zlibrary.ui.android.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class SimpleAnimationProvider {
	public enum Direction {
		leftToRight(true), rightToLeft(true), up(false), down(false);

		public final boolean IsHorizontal;

		Direction(boolean horizontal) {
			IsHorizontal = horizontal;
		}
	}

	private final BitmapManager myBitmapManager;
	protected Direction myDirection = Direction.rightToLeft;
	protected int myStartX, myStartY, myEndX, myEndY, myWidth, myHeight;

	protected SimpleAnimationProvider(BitmapManager bitmapManager) {
		myBitmapManager = bitmapManager;
	}

	public void setup(Direction direction, int width, int height, int startX, int startY) {
		myDirection = direction;
		myWidth = width; myHeight = height;
		myStartX = myEndX = startX;
		myStartY = myEndY = startY;
	}

	public void scrollTo(int x, int y) {
		myEndX = x; myEndY = y;
	}

	public final void draw(Canvas canvas) {
		drawInternal(canvas);
	}

	protected abstract void drawInternal(Canvas canvas);
	public abstract void drawFooterBitmap(Canvas canvas, Bitmap footerBitmap, int footer);
	public abstract void drawHeaderBitmap(Canvas canvas, Bitmap headerBitmap, int header);

	protected void drawBitmapFrom(Canvas canvas, int x, int y, Paint paint) {
		canvas.drawBitmap(myBitmapManager.getBitmap(false), x, y, paint);
	}

	protected void drawBitmapTo(Canvas canvas, int x, int y, Paint paint) {
		canvas.drawBitmap(myBitmapManager.getBitmap(true), x, y, paint);
	}
}
