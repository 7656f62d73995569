// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: a word marked for a
// dictionary look-up (this reader has no dictionary, so none is ever added).
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public final class DictionaryHighlighting extends ZLTextHighlighting {
	private final ZLTextPosition myStart, myEnd;

	public DictionaryHighlighting(ZLTextPosition start, ZLTextPosition end) {
		myStart = start; myEnd = end;
	}

	public ZLTextPosition getStartPosition() {
		return myStart;
	}

	public ZLTextPosition getEndPosition() {
		return myEnd;
	}
}
