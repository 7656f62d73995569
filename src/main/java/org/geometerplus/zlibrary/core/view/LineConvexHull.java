/*
 * Merges a set of rectangles, such as the boxes of a run of text, into a top-to-bottom stack of
 * horizontal bands and keeps unmerged copies of the input. The constructor passes each rectangle
 * through addRect, which splits and widens bands, and then calls normalize once to join bands of
 * equal width and bridge vertical gaps. distanceTo and isBefore test points against the bands.
 * draw either underlines the copies or traces a padded, stepped polygon around each horizontally
 * connected group of bands.
 */
package org.geometerplus.zlibrary.core.view;

import android.graphics.Rect;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public final class LineConvexHull implements Hull {
	/**
	 * Bands sorted by top; addRect never lets two of them overlap vertically.
	 */
	private final LinkedList<Rect> myRectangles = new LinkedList<Rect>();
	/**
	 * Copies of the input rectangles, read only by the underline mode of draw.
	 */
	private final LinkedList<Rect> oldRectangles = new LinkedList<Rect>();

	public LineConvexHull(Collection<Rect> rects) {
		for (Rect r : rects) {
			oldRectangles.add(new Rect(r));
			addRect(r);
		}
		normalize();
	}

	private void addRect(Rect r) {
		if (myRectangles.isEmpty()) {
			myRectangles.add(new Rect(r));
			return;
		}

		final int top = r.top;
		final int bottom = r.bottom;

		// Each band overlapping r's vertical span is cut at r's top and bottom, and only the
		// overlapping part is widened. Example: a band spanning 0..10 and r spanning 5..15 give
		// 0..5 unchanged, 5..10 widened to r's left and right, and 10..15 appended below.
		final ListIterator<Rect> iter = myRectangles.listIterator();
		while (iter.hasNext()) {
			Rect rect = iter.next();
			if (rect.bottom <= top) {
				continue;
			}
			if (rect.top >= bottom) {
				break;
			}
			if (rect.top < top) {
				final Rect upper = new Rect(rect);
				upper.bottom = rect.top = top;
				// previous() steps back over rect so add() puts upper before it; next() returns
				// rect again and leaves the cursor after it.
				iter.previous();
				iter.add(upper);
				iter.next();
			}
			if (rect.bottom > bottom) {
				final Rect lower = new Rect(rect);
				lower.top = rect.bottom = bottom;
				iter.add(lower);
			}
			rect.left = Math.min(rect.left, r.left);
			rect.right = Math.max(rect.right, r.right);
		}

		// Only the parts of r above the first band or below the last band become new bands, taking
		// r's own left and right.
		Rect last = myRectangles.getFirst();
		if (top < last.top) {
			myRectangles.add(0, new Rect(r.left, top, r.right, Math.min(bottom, last.top)));
		}
		last = myRectangles.getLast();
		if (bottom > last.bottom) {
			myRectangles.add(new Rect(r.left, Math.max(top, last.bottom), r.right, bottom));
		}
	}

	/**
	 * A band with the same left and right as its predecessor is folded into it, extending the
	 * predecessor down to that band's bottom. Otherwise, where a vertical gap separates neighbours
	 * whose x-ranges overlap, a bridge band as wide as their overlap fills the gap.
	 */
	private void normalize() {
		final ListIterator<Rect> iter = myRectangles.listIterator();
		Rect previous = null;
		while (iter.hasNext()) {
			final Rect current = iter.next();
			if (previous != null) {
				if ((previous.left == current.left) && (previous.right == current.right)) {
					previous.bottom = current.bottom;
					iter.remove();
					continue;
				} else if ((previous.bottom != current.top) &&
							(current.left <= previous.right) &&
							(previous.left <= current.right)) {
					iter.previous();
					iter.add(new Rect(
						Math.max(previous.left, current.left),
						previous.bottom,
						Math.min(previous.right, current.right),
						current.top
					));
					iter.next();
				}
			}
			previous = current;
		}
	}

	@Override
	public int distanceTo(int x, int y) {
		int min = Integer.MAX_VALUE;
		for (Rect r : myRectangles) {
			final int dx = (r.left > x) ? (r.left - x) : (r.right < x) ? (x - r.right) : 0;
			final int dy = (r.top > y) ? (r.top - y) : (r.bottom < y) ? (y - r.bottom) : 0;
			min = Math.min(min, Math.max(dx, dy));
			if (min == 0) {
				break;
			}
		}
		return min;
	}

	@Override
	public boolean isBefore(int x, int y) {
		for (Rect r : myRectangles) {
			if ((r.bottom < y) || ((r.top < y) && (r.right < x))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void draw(ZLPaintContext context, int kind) {
		// kind: 0 = nothing, 3 = underline the original rectangles,
		// otherwise bit 2 = fill, bit 1 = outline
		if (kind == 0) {
			return;
		} else if (kind == 3) {
			for(Rect rect : oldRectangles) {
				context.drawLine(rect.left, rect.bottom, rect.right, rect.bottom);
			}
		} else {
			final LinkedList<Rect> rectangles = new LinkedList<Rect>(myRectangles);
			// Each round takes the leading bands whose x-ranges overlap the band before them and
			// outlines them as one polygon. The first band that doesn't overlap starts the next
			// round.
			while (!rectangles.isEmpty()) {
				final LinkedList<Rect> rectanglesInLine = new LinkedList<Rect>();
				Rect previous = null;
				for (Iterator<Rect> i = rectangles.iterator(); i.hasNext();) {
					final Rect rect = i.next();
					if ((previous == null) ||
							((previous.left <= rect.right) && (rect.left <= previous.right))) {
						i.remove();
						rectanglesInLine.add(rect);
						previous = rect;
					} else {
						break;
					}
				}
				final LinkedList<Integer> xList = new LinkedList<Integer>();
				final LinkedList<Integer> yList = new LinkedList<Integer>();

				final ListIterator<Rect> j = rectanglesInLine.listIterator();
				Rect last = j.next();
				// The right side is traced downward 2 pixels outside each band, and a step to the
				// left is drawn 2 pixels lower than a step to the right.
				int letter = last.right + 2;
				xList.add(letter);
				yList.add(last.top);
				while (j.hasNext()) {
					last = j.next();
					final int nextLetter = last.right + 2;
					if (nextLetter != letter) {
						int y = last.top;
						if (nextLetter < letter) {
							y += 2;
						}
						xList.add(letter);
						yList.add(y);
						xList.add(nextLetter);
						yList.add(y);
					}
					letter = nextLetter;
				}
				xList.add(letter);
				yList.add(last.bottom + 2);

				// The cursor is past the end here, so previous() yields the bottom band and the
				// left side is traced upward.
				Rect first = j.previous();
				letter = first.left - 2;
				xList.add(letter);
				yList.add(first.bottom + 2);
				while (j.hasPrevious()) {
					first = j.previous();
					final int nextLetter = first.left - 2;
					if (nextLetter != letter) {
						int y = first.bottom;
						if (nextLetter < letter) {
							y += 2;
						}
						xList.add(letter);
						yList.add(y);
						xList.add(nextLetter);
						yList.add(y);
					}
					letter = nextLetter;
				}
				xList.add(letter);
				yList.add(first.top);

				int length = xList.size();
				final int[] xs = new int[length];
				final int[] ys = new int[length];
				int index = 0;
				for (int x : xList) {
					xs[index++] = x;
				}
				index = 0;
				for (int x : yList) {
					ys[index++] = x;
				}
				if ((kind & 2) == 2) {
					context.fillPolygon(xs, ys);
				}
				if ((kind & 1) == 1) {
					context.drawOutline(xs, ys);
				}
			}
		}
	}
}
