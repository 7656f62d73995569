// Stand-in for the FBReader engine (org.geometerplus), not served by any registry.
package org.geometerplus.fbreader.util;

import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public final class FixedTextSnippet implements TextSnippet {
	private final ZLTextPosition myStart, myEnd;
	private final String myText;

	public FixedTextSnippet(ZLTextPosition start, ZLTextPosition end, String text) {
		myStart = new ZLTextFixedPosition(start);
		myEnd = new ZLTextFixedPosition(end);
		myText = text;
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
