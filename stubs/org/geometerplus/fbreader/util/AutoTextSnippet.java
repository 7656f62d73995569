// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the text from a cursor
// on, up to a number of characters.
package org.geometerplus.fbreader.util;

import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

public final class AutoTextSnippet implements TextSnippet {
	private final ZLTextPosition myStart, myEnd;
	private final String myText;

	public AutoTextSnippet(ZLTextWordCursor start, int maxChars) {
		final ZLTextModel model = start.getParagraphCursor().Model;
		myStart = new ZLTextFixedPosition(start);
		int p = start.getParagraphIndex(), e = start.getElementIndex(), chars = 0;
		final StringBuilder sb = new StringBuilder();
		while (p < model.getParagraphsNumber() && chars < maxChars) {
			final ZLTextModel.Paragraph paragraph = model.getParagraph(p);
			if (e >= paragraph.Elements.size()) {
				p++; e = 0;
				continue;
			}
			final ZLTextModel.Element element = paragraph.Elements.get(e++);
			final String word = element.Text != null ? element.Text : "[图片]";
			if (element.Space && sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(word);
			chars += word.length();
		}
		myEnd = new ZLTextFixedPosition(p, e, 0);
		myText = sb.length() > maxChars ? sb.substring(0, maxChars) : sb.toString();
	}

	public ZLTextPosition getStart() {
		return myStart;
	}

	public ZLTextPosition getEnd() {
		return myEnd;
	}

	public String getText() {
		return myText;
	}
}
