// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: drawing on the page
// canvas.
package org.geometerplus.zlibrary.core.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.geometerplus.zlibrary.core.util.ZLColor;

/**
 * Here a concrete class that draws straight onto an Android Canvas, unlike FBReader, where
 * ZLPaintContext is abstract and the drawing is done in an Android subclass.
 */
public final class ZLPaintContext {
	public static final class Size {
		public final int Width, Height;

		public Size(int w, int h) {
			Width = w; Height = h;
		}
	}

	private final Canvas myCanvas;
	private final Paint myFillPaint = new Paint();
	private final Paint myLinePaint = new Paint();

	public ZLPaintContext(Canvas canvas) {
		myCanvas = canvas;
		myLinePaint.setStyle(Paint.Style.STROKE);
		myLinePaint.setStrokeWidth(2);
	}

	public Canvas getCanvas() {
		return myCanvas;
	}

	public void setFillColor(ZLColor color, int alpha) {
		myFillPaint.setColor(color.argb(alpha));
	}

	public void setLineColor(ZLColor color) {
		myLinePaint.setColor(color.argb(0xFF));
	}

	public void fillRectangle(int x0, int y0, int x1, int y1) {
		myCanvas.drawRect(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1) + 1, Math.max(y0, y1) + 1, myFillPaint);
	}

	public void drawLine(int x0, int y0, int x1, int y1) {
		myCanvas.drawLine(x0, y0, x1, y1, myLinePaint);
	}

	public void fillPolygon(int[] xs, int[] ys) {
		myCanvas.drawPath(path(xs, ys), myFillPaint);
	}

	public void drawOutline(int[] xs, int[] ys) {
		myCanvas.drawPath(path(xs, ys), myLinePaint);
	}

	private static Path path(int[] xs, int[] ys) {
		final Path path = new Path();
		path.moveTo(xs[0], ys[0]);
		for (int i = 1; i < xs.length; i++) {
			path.lineTo(xs[i], ys[i]);
		}
		path.close();
		return path;
	}
}
