// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: lays the text model
// out into lines and pages for the view's size, font size and family, draws the current page with its
// highlightings, keeps the selection and answers positions, pages and hits.
package org.geometerplus.zlibrary.text.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.fbreader.util.FixedTextSnippet;
import org.geometerplus.fbreader.util.TextSnippet;
import org.geometerplus.zlibrary.core.image.ZLFileImage;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.core.view.LineConvexHull;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

public abstract class ZLTextView {
	public static final class PagePosition {
		public final int Current, Total;

		public PagePosition(int current, int total) {
			Current = current; Total = total;
		}
	}

	private static final class Line {
		int paragraph, from, to, height;
		boolean header, image;
		final List<Float> xs = new ArrayList<>(), widths = new ArrayList<>();
	}

	protected ZLTextModel myModel;
	private int[] myChapterStarts = new int[0];
	private final List<Line> myLines = new ArrayList<>();
	private final List<Integer> myPages = new ArrayList<>();
	private int myLayoutWidth = -1, myLayoutHeight = -1;
	private ZLTextPosition myPosition = new ZLTextFixedPosition(0, 0, 0);
	private int myPage = -1;
	private final List<ZLTextHighlighting> myHighlightings = new ArrayList<>();
	private ZLTextPosition mySelectionAnchor, mySelectionStart, mySelectionEnd;
	private ZLTextRegion.Soul myOutline;
	private final Map<String, int[]> myImageSizes = new HashMap<>();
	private final Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final ZLTextHighlighting mySelection = new ZLTextHighlighting() {
		public ZLTextPosition getStartPosition() {
			return mySelectionStart;
		}

		public ZLTextPosition getEndPosition() {
			return mySelectionEnd;
		}
	};

	// What the concrete view takes from its options.
	protected abstract int[] viewSize();
	protected abstract int getFontSize();
	protected abstract Typeface getTypeface();
	protected abstract ZLColor getBackgroundColor();
	public abstract ZLColor getTextColor(ZLTextHyperlink hyperlink);
	protected abstract ZLColor getSelectionColor();
	protected abstract ZLColor getHighlightColor();
	protected abstract String getChapterName(int chapter);
	/** Draws an element that draws itself (e.g. a network image), or null. */
	protected ExtensionElement getExtension(ZLTextModel.Element element) {
		return null;
	}

	public int getTopMargin() {
		return getFontSize() * 2;
	}

	public int getBottomMargin() {
		return getFontSize() * 2;
	}

	public int getLeftMargin() {
		return getFontSize() * 3 / 2;
	}

	public int getPopupMenuMargin() {
		return getFontSize();
	}

	public int getTextColumnWidth() {
		return viewSize()[0] - 2 * getLeftMargin();
	}

	public ZLTextModel getModel() {
		return myModel;
	}

	/** A new text and its chapter starts (paragraph indexes, ascending). */
	public void setModel(ZLTextModel model, int[] chapterStarts) {
		myModel = model;
		myChapterStarts = chapterStarts;
		myPosition = new ZLTextFixedPosition(0, 0, 0);
		myHighlightings.clear();
		clearSelection();
		clearCaches();
	}

	/** Drops the layout, so the next use lays the text out again (after a font or size change). */
	public void clearCaches() {
		myLayoutWidth = -1;
		myPage = -1;
	}

	// ---- layout ----

	private void layout() {
		final int[] size = viewSize();
		if (myModel == null || (size[0] == myLayoutWidth && size[1] == myLayoutHeight && myPage >= 0)) {
			return;
		}
		if (size[0] != myLayoutWidth || size[1] != myLayoutHeight || myLines.isEmpty()) {
			myLayoutWidth = size[0];
			myLayoutHeight = size[1];
			buildLines();
		}
		myPage = pageOf(myPosition);
	}

	private void buildLines() {
		myLines.clear();
		myPages.clear();
		final int width = getTextColumnWidth();
		final int pageHeight = myLayoutHeight - getTopMargin() - getBottomMargin();
		final int fontSize = getFontSize();
		int chapter = 0, y = 0;
		for (int p = 0; p < myModel.getParagraphsNumber(); p++) {
			final ZLTextModel.Paragraph paragraph = myModel.getParagraph(p);
			setFont(paragraph.Header);
			final float space = myPaint.measureText(" ");
			final int lineHeight = fontSize * (paragraph.Header ? 2 : 3) / 2 + (paragraph.Header ? fontSize / 2 : 0);
			Line line = null;
			float x = 0;
			for (int e = 0; e < paragraph.Elements.size(); e++) {
				final ZLTextModel.Element element = paragraph.Elements.get(e);
				final int[] image = imageSize(element, width, pageHeight);
				final float w = image != null ? image[0] : myPaint.measureText(element.Text);
				final float gap = element.Space && line != null && line.to > line.from ? space : 0;
				if (line == null || image != null || line.image || x + gap + w > width && line.to > line.from) {
					line = new Line();
					line.paragraph = p;
					line.from = line.to = e;
					line.header = paragraph.Header;
					line.image = image != null;
					line.height = image != null ? image[1] + fontSize / 2 : lineHeight;
					x = e == 0 && !paragraph.Header && image == null ? 2 * fontSize : 0;
					myLines.add(line);
				} else {
					x += gap;
				}
				line.xs.add(x);
				line.widths.add(w);
				line.to = e + 1;
				x += w;
			}
			if (line != null) {
				line.height += fontSize / 3;
			}
		}
		// Pages: as many lines as fit; each chapter starts a page.
		for (int i = 0; i < myLines.size(); i++) {
			final Line line = myLines.get(i);
			final boolean chapterStart = line.from == 0 && chapter < myChapterStarts.length && line.paragraph >= myChapterStarts[chapter];
			while (chapter < myChapterStarts.length && line.paragraph >= myChapterStarts[chapter]) {
				chapter++;
			}
			if (myPages.isEmpty() || (y + line.height > pageHeight || chapterStart) && y > 0) {
				myPages.add(i);
				y = 0;
			}
			y += line.height;
		}
		if (myPages.isEmpty()) {
			myPages.add(0);
		}
	}

	private void setFont(boolean header) {
		myPaint.setTextSize(header ? getFontSize() * 13 / 10 : getFontSize());
		myPaint.setTypeface(Typeface.create(getTypeface(), header ? Typeface.BOLD : Typeface.NORMAL));
	}

	/** Width and height of an image element scaled into the column, or null for a word. */
	private int[] imageSize(ZLTextModel.Element element, int width, int height) {
		if (element.Text != null) {
			return null;
		}
		final ExtensionElement extension = getExtension(element);
		int[] size = extension != null ? new int[] { extension.getWidth(), extension.getHeight() } : myImageSizes.get(element.Image);
		if (size == null) {
			size = new int[] { width / 2, width / 2 };
			final ZLFileImage image = ZLFileImage.byUrlPath(element.Image);
			try (InputStream in = image != null ? image.openStream() : null) {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, options);
				if (options.outWidth > 0 && options.outHeight > 0) {
					size = new int[] { options.outWidth, options.outHeight };
				}
			} catch (Exception e) {
			}
			myImageSizes.put(element.Image, size);
		}
		final float scale = Math.min(1f, Math.min((float)width / size[0], height * 0.8f / size[1]));
		return new int[] { Math.max(1, (int)(size[0] * scale)), Math.max(1, (int)(size[1] * scale)) };
	}

	private ZLTextPosition lineStart(int line) {
		if (line >= myLines.size()) {
			final int last = myModel.getParagraphsNumber() - 1;
			return new ZLTextFixedPosition(last + 1, 0, 0);
		}
		return new ZLTextFixedPosition(myLines.get(line).paragraph, myLines.get(line).from, 0);
	}

	private int pageOf(ZLTextPosition position) {
		int page = 0;
		for (int i = 1; i < myPages.size(); i++) {
			if (lineStart(myPages.get(i)).compareTo(position) <= 0) {
				page = i;
			} else {
				break;
			}
		}
		return page;
	}

	// ---- positions and pages ----

	public void gotoPosition(int paragraph, int element, int ch) {
		myPosition = new ZLTextFixedPosition(paragraph, element, ch);
		myPage = -1;
	}

	public void gotoPosition(ZLTextPosition position) {
		gotoPosition(position.getParagraphIndex(), position.getElementIndex(), position.getCharIndex());
	}

	public void gotoHome() {
		gotoPosition(0, 0, 0);
	}

	/** Goes to page 1..total. */
	public void gotoPage(int page) {
		layout();
		myPage = Math.max(0, Math.min(page - 1, myPages.size() - 1));
		myPosition = lineStart(myPages.get(myPage));
	}

	/** The progress panel's jump: every page of the book is open here, so it just goes there. */
	public void gotoPage(int page, android.app.Activity activity) {
		gotoPage(page);
	}

	public boolean canTurnPage(boolean forward) {
		layout();
		return forward ? myPage < myPages.size() - 1 : myPage > 0;
	}

	public void turnPage(boolean forward) {
		if (canTurnPage(forward)) {
			gotoPage(myPage + 1 + (forward ? 1 : -1));
		}
	}

	/**
	 * Page numbers here come from laying the whole text out, so Current and Total are exact
	 * counts; the engine's pagePosition estimates both from character counts once the text runs
	 * past a few pages.
	 */
	public PagePosition pagePosition() {
		layout();
		return new PagePosition(myModel == null ? 1 : myPage + 1, myModel == null ? 1 : myPages.size());
	}

	public ZLTextWordCursor getStartCursor() {
		layout();
		return cursor(lineStart(myPages.get(myPage)));
	}

	/** The position after the page's last element. */
	public ZLTextWordCursor getEndCursor() {
		layout();
		final int next = myPage + 1 < myPages.size() ? myPages.get(myPage + 1) : myLines.size();
		if (next >= myLines.size()) {
			final int last = myModel.getParagraphsNumber() - 1;
			final ZLTextWordCursor cursor = new ZLTextWordCursor(new ZLTextParagraphCursor(myModel, last));
			cursor.moveTo(myModel.getTextLengthInParagraph(last), 0);
			return cursor;
		}
		return cursor(lineStart(next));
	}

	private ZLTextWordCursor cursor(ZLTextPosition p) {
		final ZLTextWordCursor cursor = new ZLTextWordCursor(new ZLTextParagraphCursor(myModel, p.getParagraphIndex()));
		cursor.moveTo(p.getElementIndex(), p.getCharIndex());
		return cursor;
	}

	/** The chapter (index into the chapter starts) that holds the paragraph, or -1 before the first. */
	public int chapterOf(int paragraph) {
		int chapter = -1;
		for (int i = 0; i < myChapterStarts.length && myChapterStarts[i] <= paragraph; i++) {
			chapter = i;
		}
		return chapter;
	}

	public String getPageChapterName(int page) {
		layout();
		final int index = Math.max(0, Math.min(page - 1, myPages.size() - 1));
		return getChapterName(chapterOf(myLines.isEmpty() ? 0 : myLines.get(myPages.get(index)).paragraph));
	}

	// ---- highlightings and selection ----

	public void addHighlighting(ZLTextHighlighting h) {
		myHighlightings.add(h);
	}

	public void removeHighlightings(Class<? extends ZLTextHighlighting> type) {
		for (int i = myHighlightings.size() - 1; i >= 0; i--) {
			if (type.isInstance(myHighlightings.get(i))) {
				myHighlightings.remove(i);
			}
		}
	}

	public List<ZLTextHighlighting> highlightingsAt(ZLTextPosition position) {
		final List<ZLTextHighlighting> list = new ArrayList<>();
		for (ZLTextHighlighting h : myHighlightings) {
			if (h.contains(position)) {
				list.add(h);
			}
		}
		return list;
	}

	public ZLTextHighlighting getSelectionHighlighting() {
		return mySelection;
	}

	public boolean isSelectionEmpty() {
		return mySelection.isEmpty();
	}

	/** Starts a selection at the element under (x, y); false when there is none. */
	public boolean startSelection(int x, int y) {
		final ZLTextElementArea area = areaAt(x, y);
		if (area == null || area.Element.Text == null) {
			return false;
		}
		mySelectionAnchor = area;
		mySelectionStart = area;
		mySelectionEnd = new ZLTextFixedPosition(area.ParagraphIndex, area.ElementIndex + 1, 0);
		return true;
	}

	/** Moves the selection's free end to the element under (x, y). */
	public void extendSelection(int x, int y) {
		final ZLTextElementArea area = areaAt(x, y);
		if (mySelectionAnchor == null || area == null) {
			return;
		}
		final boolean after = area.compareTo(mySelectionAnchor) >= 0;
		final ZLTextPosition from = after ? mySelectionAnchor : area, to = after ? area : mySelectionAnchor;
		mySelectionStart = new ZLTextFixedPosition(from);
		mySelectionEnd = new ZLTextFixedPosition(to.getParagraphIndex(), to.getElementIndex() + 1, 0);
	}

	public void selectRange(ZLTextPosition start, ZLTextPosition end) {
		mySelectionAnchor = mySelectionStart = new ZLTextFixedPosition(start);
		mySelectionEnd = new ZLTextFixedPosition(end);
	}

	public void clearSelection() {
		mySelectionAnchor = mySelectionStart = mySelectionEnd = null;
	}

	/**
	 * With no selection this stub returns an empty snippet at the current position, where the
	 * engine's getSelectedSnippet returns null.
	 */
	public TextSnippet getSelectedSnippet() {
		if (mySelection.isEmpty()) {
			return new FixedTextSnippet(myPosition, myPosition, "");
		}
		return new FixedTextSnippet(mySelectionStart, mySelectionEnd, getText(mySelectionStart, mySelectionEnd));
	}

	public String getText(ZLTextPosition start, ZLTextPosition end) {
		return myModel.getText(start.getParagraphIndex(), start.getElementIndex(), end.getParagraphIndex(), end.getElementIndex());
	}

	public Rect getHighlightFirstLineArea(ZLTextHighlighting h) {
		final List<Rect> lines = highlightLines(h);
		return lines.isEmpty() ? null : lines.get(0);
	}

	public Rect getHighlightLastLineArea(ZLTextHighlighting h) {
		final List<Rect> lines = highlightLines(h);
		return lines.isEmpty() ? null : lines.get(lines.size() - 1);
	}

	/** One rectangle per page line that the highlighting covers. */
	private List<Rect> highlightLines(ZLTextHighlighting h) {
		final List<Rect> rects = new ArrayList<>();
		if (h == null || h.isEmpty()) {
			return rects;
		}
		Rect current = null;
		for (ZLTextElementArea a : pageAreas()) {
			if (!h.contains(a)) {
				continue;
			}
			if (current != null && current.top == a.YStart) {
				current.union(a.XStart, a.YStart, a.XEnd, a.YEnd);
			} else {
				current = new Rect(a.XStart, a.YStart, a.XEnd, a.YEnd);
				rects.add(current);
			}
		}
		return rects;
	}

	public void outlineRegion(ZLTextRegion.Soul soul) {
		myOutline = soul;
	}

	public void hideOutline() {
		myOutline = null;
	}

	// ---- hits ----

	/** The areas of the current page's elements, in text order. */
	public List<ZLTextElementArea> pageAreas() {
		layout();
		if (myModel == null || myLines.isEmpty()) {
			return Collections.emptyList();
		}
		final List<ZLTextElementArea> areas = new ArrayList<>();
		final int last = myPage + 1 < myPages.size() ? myPages.get(myPage + 1) : myLines.size();
		int y = getTopMargin();
		for (int i = myPages.get(myPage); i < last; i++) {
			final Line line = myLines.get(i);
			final List<ZLTextModel.Element> elements = myModel.getParagraph(line.paragraph).Elements;
			for (int e = line.from; e < line.to; e++) {
				final int x = getLeftMargin() + Math.round(line.xs.get(e - line.from));
				final ZLTextModel.Element element = elements.get(e);
				final int bottom = element.Text == null ? y + line.height - getFontSize() / 2 : y + getFontSize() * 6 / 5;
				areas.add(new ZLTextElementArea(line.paragraph, e, element, x, x + Math.round(line.widths.get(e - line.from)), y, bottom));
			}
			y += line.height;
		}
		return areas;
	}

	/** The element under (x, y), else the nearest one on that line; null off the text. */
	public ZLTextElementArea areaAt(int x, int y) {
		ZLTextElementArea best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (ZLTextElementArea a : pageAreas()) {
			if (y < a.YStart - getFontSize() / 3 || y > a.YEnd + getFontSize() / 3) {
				continue;
			}
			final int d = x < a.XStart ? a.XStart - x : x >= a.XEnd ? x - a.XEnd + 1 : 0;
			if (d < bestDistance) {
				best = a;
				bestDistance = d;
			}
		}
		return best;
	}

	/** The link or image under (x, y), as one region of all its areas on the page; or null. */
	public ZLTextRegion regionAt(int x, int y) {
		final ZLTextElementArea hit = areaAt(x, y);
		if (hit == null || (hit.Element.Link == null && hit.Element.Text != null) || x < hit.XStart - getFontSize() || x > hit.XEnd + getFontSize()) {
			return null;
		}
		final List<ZLTextElementArea> areas = new ArrayList<>();
		for (ZLTextElementArea a : pageAreas()) {
			if (a.samePositionAs(hit) || a.ParagraphIndex == hit.ParagraphIndex && hit.Element.Link != null && hit.Element.Link.equals(a.Element.Link)) {
				areas.add(a);
			}
		}
		return new ZLTextRegion(new ZLTextRegion.Soul(hit.ParagraphIndex, areas.get(0).ElementIndex, areas.get(areas.size() - 1).ElementIndex), areas);
	}

	// ---- drawing ----

	public void paint(Canvas canvas) {
		final ZLPaintContext context = new ZLPaintContext(canvas);
		canvas.drawColor(getBackgroundColor().argb(0xFF));
		if (myModel == null) {
			return;
		}
		final List<ZLTextElementArea> areas = pageAreas();
		// highlightings under the text: the selection filled, bookmarks underlined
		for (ZLTextHighlighting h : myHighlightings) {
			final List<Rect> rects = highlightLines(h);
			if (!rects.isEmpty()) {
				context.setLineColor(getHighlightColor());
				new LineConvexHull(rects).draw(context, 3);
			}
		}
		if (!mySelection.isEmpty()) {
			context.setFillColor(getSelectionColor(), 0x80);
			for (Rect r : highlightLines(mySelection)) {
				context.fillRectangle(r.left, r.top, r.right, r.bottom);
			}
		}
		for (ZLTextElementArea a : areas) {
			final ZLTextModel.Element element = a.Element;
			if (element.Text != null) {
				setFont(myModel.getParagraph(a.ParagraphIndex).Header);
				myPaint.setColor(getTextColor(element.Link == null ? ZLTextHyperlink.NO_LINK : new ZLTextHyperlink(element.Link, element.FootNote)).argb(0xFF));
				canvas.drawText(element.Text, a.XStart, a.YStart + getFontSize(), myPaint);
			} else if (getExtension(element) != null) {
				getExtension(element).draw(context, a);
			} else {
				final ZLFileImage image = ZLFileImage.byUrlPath(element.Image);
				try (InputStream in = image != null ? image.openStream() : null) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					if (bitmap != null) {
						canvas.drawBitmap(bitmap, null, new RectF(a.XStart, a.YStart, a.XEnd, a.YEnd), myPaint);
					}
				} catch (Exception e) {
				}
			}
			if (myOutline != null && myOutline.ParagraphIndex == a.ParagraphIndex
					&& a.ElementIndex >= myOutline.StartElementIndex && a.ElementIndex <= myOutline.EndElementIndex) {
				context.setLineColor(getHighlightColor());
				context.drawOutline(new int[] { a.XStart, a.XEnd, a.XEnd, a.XStart }, new int[] { a.YStart, a.YStart, a.YEnd, a.YEnd });
			}
		}
		// header: the chapter; footer: the page
		myPaint.setTypeface(Typeface.DEFAULT);
		myPaint.setTextSize(getFontSize() * 2 / 3);
		myPaint.setColor(getTextColor(ZLTextHyperlink.NO_LINK).argb(0x80));
		final PagePosition page = pagePosition();
		final String chapter = getPageChapterName(page.Current);
		if (chapter != null) {
			canvas.drawText(chapter, getLeftMargin(), getTopMargin() * 2 / 3, myPaint);
		}
		canvas.drawText(page.Current + " / " + page.Total, getLeftMargin(), myLayoutHeight - getBottomMargin() / 3, myPaint);
	}
}
