// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: a book's text as
// numbered paragraphs of numbered elements (a word, a CJK character, a punctuation mark or an image),
// so a position (paragraph, element, char) stays the same whatever the page size.
package org.geometerplus.zlibrary.text.model;

import java.util.ArrayList;
import java.util.List;

public final class ZLTextModel {
	public static final class Element {
		/** The word, or null for an image. */
		public final String Text;
		/** The image's url: "archive:entry" inside the book, or http(s) for a network image. */
		public final String Image;
		/** Link target: "#paragraph" inside the book (the reader writes "file#id" first and resolves it once
		 * all files are read), or an outside url; null for none. */
		public String Link;
		/** A footnote reference: its link opens the note in a popup. */
		public final boolean FootNote;
		/** A space comes before this element. */
		public final boolean Space;

		public Element(String text, String image, String link, boolean footNote, boolean space) {
			Text = text; Image = image; Link = link; FootNote = footNote; Space = space;
		}
	}

	public static final class Paragraph {
		/** A heading is drawn larger and bold. */
		public final boolean Header;
		public final List<Element> Elements = new ArrayList<>();

		public Paragraph(boolean header) {
			Header = header;
		}
	}

	private final String myId;
	private final List<Paragraph> myParagraphs;

	public ZLTextModel(String id, List<Paragraph> paragraphs) {
		myId = id; myParagraphs = paragraphs;
	}

	public String getId() {
		return myId;
	}

	public int getParagraphsNumber() {
		return myParagraphs.size();
	}

	public Paragraph getParagraph(int index) {
		return myParagraphs.get(index);
	}

	/** The number of elements in the paragraph: element indexes run 0 until this. */
	public int getTextLengthInParagraph(int index) {
		return index >= 0 && index < myParagraphs.size() ? myParagraphs.get(index).Elements.size() : 0;
	}

	/** The text from start to end (end exclusive), elements joined as written. */
	public String getText(int p0, int e0, int p1, int e1) {
		final StringBuilder sb = new StringBuilder();
		for (int p = Math.max(p0, 0); p <= p1 && p < myParagraphs.size(); p++) {
			final List<Element> list = myParagraphs.get(p).Elements;
			final int from = p == p0 ? e0 : 0;
			final int to = p == p1 ? Math.min(e1, list.size()) : list.size();
			if (p != p0 && sb.length() > 0 && from < to) {
				sb.append('\n');
			}
			for (int e = Math.max(from, 0); e < to; e++) {
				final Element element = list.get(e);
				if (element.Space && e > from) {
					sb.append(' ');
				}
				sb.append(element.Text != null ? element.Text : "[图片]");
			}
		}
		return sb.toString();
	}
}
