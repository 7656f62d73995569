// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the book's text view
// with the reader's options (font, theme) and its finger handling: a tap in the left or right third
// turns the page, in the middle opens the menu; a tap on an underline opens its menu or note, on a link
// or image runs "processHyperlink"; a long press selects, and release shows the selection panel.
package org.geometerplus.fbreader.fbreader;

import android.graphics.Typeface;
import android.view.View;

import java.util.List;

import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.network.NetworkImage;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ExtensionElement;
import org.geometerplus.zlibrary.text.view.ZLTextElementArea;
import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;
import org.geometerplus.zlibrary.text.view.ZLTextHyperlink;
import org.geometerplus.zlibrary.text.view.ZLTextRegion;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;
import org.geometerplus.zlibrary.ui.android.view.AndroidFontUtil;

/**
 * Gives ZLTextView its size, font, colours and chapter names from the reader's options. The size
 * is the widget's when the widget is a View with positive width and height, and the screen size
 * otherwise. Only images whose source starts with "http" get an extension, and gotoBookmark
 * ignores its chapter argument. A single tap first clears any selection. Otherwise an underline is
 * checked first, then a region, then which third of the width was tapped. Only page turns store
 * the position.
 */
public final class FBView extends ZLTextView {
	private final FBReaderApp myReader;
	private final NetImageElementManager myNetImages = new NetImageElementManager(this);

	FBView(FBReaderApp reader) {
		myReader = reader;
	}

	public FBReaderApp getApplication() {
		return myReader;
	}

	@Override
	protected int[] viewSize() {
		final ZLViewWidget widget = myReader.getViewWidget();
		if (widget instanceof View && ((View)widget).getWidth() > 0 && ((View)widget).getHeight() > 0) {
			return new int[] { ((View)widget).getWidth(), ((View)widget).getHeight() };
		}
		return ((ZLAndroidLibrary)ZLibrary.Instance()).getScreenSize();
	}

	@Override
	protected int getFontSize() {
		return myReader.ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption.getValue();
	}

	@Override
	protected Typeface getTypeface() {
		return AndroidFontUtil.typeface(myReader.ViewOptions.getTextStyleCollection().getBaseStyle().FontFamilyOption.getValue());
	}

	@Override
	protected ZLColor getBackgroundColor() {
		return myReader.ViewOptions.getColorProfile().BackgroundOption.getValue();
	}

	@Override
	public ZLColor getTextColor(ZLTextHyperlink hyperlink) {
		final ColorProfile profile = myReader.ViewOptions.getColorProfile();
		return (hyperlink == null || hyperlink.Id == null ? profile.RegularTextOption : profile.HyperlinkTextOption).getValue();
	}

	@Override
	protected ZLColor getSelectionColor() {
		return myReader.ViewOptions.getColorProfile().SelectionBackgroundOption.getValue();
	}

	@Override
	protected ZLColor getHighlightColor() {
		return myReader.ViewOptions.getColorProfile().HighlightingOption.getValue();
	}

	@Override
	protected String getChapterName(int chapter) {
		final List<TOCTree> chapters = myReader.bookModel == null ? null : myReader.bookModel.TOCTree.subtrees();
		return chapters == null || chapter < 0 || chapter >= chapters.size() ? null : chapters.get(chapter).getText();
	}

	@Override
	protected ExtensionElement getExtension(ZLTextModel.Element element) {
		if (element.Image == null || !element.Image.startsWith("http")) {
			return null;
		}
		return myNetImages.getElements(new NetworkImage(element.Image), element.Link != null);
	}

	/** A bookmark jump: its chapter, then its position (paragraph, element, char). */
	public void gotoBookmark(int chapterNum, int paragraphIndex, int elementIndex, int charIndex) {
		gotoPosition(paragraphIndex, elementIndex, charIndex);
	}

	public void onFingerSingleTap(int x, int y) {
		if (!isSelectionEmpty()) {
			clearSelection();
			myReader.runAction("selectionHidePanel");
			myReader.repaint();
			return;
		}
		final ZLTextElementArea area = areaAt(x, y);
		if (area != null && x >= area.XStart && x <= area.XEnd) {
			for (ZLTextHighlighting h : highlightingsAt(area)) {
				if (h instanceof BookmarkHighlighting) {
					myReader.runAction(((BookmarkHighlighting)h).isHaveNoteText() ? "show_note_panel" : "menu", h);
					return;
				}
			}
		}
		final ZLTextRegion region = regionAt(x, y);
		if (region != null) {
			outlineRegion(region.Soul);
			myReader.runAction("processHyperlink", region);
			return;
		}
		final int width = viewSize()[0];
		if (x < width / 3) {
			turnPage(false);
		} else if (x > width * 2 / 3) {
			turnPage(true);
		} else {
			myReader.runAction("my_menu");
			return;
		}
		myReader.storePosition();
		myReader.repaint();
	}

	public void onFingerLongPress(int x, int y) {
		if (startSelection(x, y)) {
			myReader.repaint();
		}
	}

	public void onFingerMove(int x, int y) {
		if (!isSelectionEmpty()) {
			extendSelection(x, y);
			myReader.repaint();
		}
	}

	public void onFingerRelease(int x, int y) {
		if (!isSelectionEmpty()) {
			myReader.runAction("selectionShowPanel");
		}
	}
}
