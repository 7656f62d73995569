/*
 * Page-turn animation that, in horizontal turns, draws the target page in place and the current
 * page shifted by the drag distance, with a grey line on the shifted page's visible edge. Vertical
 * turns draw nothing in the page area. Header and footer bitmaps follow the same shift when the
 * turn is horizontal and are drawn unshifted otherwise.
 */
package org.geometerplus.zlibrary.ui.android.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class ISlideAnimationProvider extends SimpleAnimationProvider {
	private final Paint myPaint = new Paint();

	public ISlideAnimationProvider(BitmapManager bitmapManager) {
		super(bitmapManager);
		myPaint.setColor(Color.rgb(127, 127, 127));
	}

	@Override
	protected void drawInternal(Canvas canvas) {
		if (myDirection.IsHorizontal) {
			// diffX is the drag distance; it is negative when the drag moves left.
			final int diffX = myEndX - myStartX;
			drawBitmapTo(canvas, 0, 0, myPaint);
			drawBitmapFrom(canvas, diffX, 0, myPaint);

			// The line marks the shifted page's left edge when diffX is positive and its right
			// edge at myWidth + diffX when negative. Example: myWidth 720 and diffX -200 put the
			// line at x 520. No line is drawn when diffX is 0 or its magnitude reaches myWidth.
			if ((diffX > 0) && (diffX < myWidth)) {
				float x = diffX;
				canvas.drawLine(x, 0, x, myHeight, myPaint);
			} else if ((diffX < 0) && (diffX > -myWidth)) {
				float x = myWidth + diffX;
				canvas.drawLine(x, 0, x, myHeight, myPaint);
			}
		}
	}

	@Override
	public void drawFooterBitmap(Canvas canvas, Bitmap footerBitmap, int footer) {
		if(myDirection.IsHorizontal){
			final int diffX = myEndX - myStartX;
			canvas.drawBitmap(footerBitmap, 0, footer, myPaint);
			canvas.drawBitmap(footerBitmap, diffX, footer, myPaint);

			if ((diffX > 0) && (diffX < myWidth)) {
				float x = diffX;
				canvas.drawLine(x, footer, x, footer + footerBitmap.getHeight(), myPaint);
			} else if ((diffX < 0) && (diffX > -myWidth)) {
				float x = myWidth + diffX;
				canvas.drawLine(x, footer, x, footer + footerBitmap.getHeight(), myPaint);
			}
		} else {
			canvas.drawBitmap(footerBitmap, 0, footer, myPaint);
		}
	}

	@Override
	public void drawHeaderBitmap(Canvas canvas, Bitmap headerBitmap, int header) {
		if(myDirection.IsHorizontal){
			final int diffX = myEndX - myStartX;
			canvas.drawBitmap(headerBitmap,0,header,myPaint);
			canvas.drawBitmap(headerBitmap,diffX,header,myPaint);

			if ((diffX > 0) && (diffX < myWidth)) {
				float x = diffX;
				canvas.drawLine(x, header, x, header+headerBitmap.getHeight(), myPaint);
			} else if ((diffX < 0) && (diffX > -myWidth)) {
				float x = myWidth + diffX;
				canvas.drawLine(x, header, x, header+headerBitmap.getHeight(), myPaint);
			}
		} else {
			canvas.drawBitmap(headerBitmap, 0, header, myPaint);
		}
	}

}
