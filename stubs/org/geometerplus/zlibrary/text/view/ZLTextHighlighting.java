// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: a highlighted range of
// text (the selection, a bookmark's underline, a dictionary look-up).
package org.geometerplus.zlibrary.text.view;

public abstract class ZLTextHighlighting {
	public abstract ZLTextPosition getStartPosition();
	/** Exclusive end. */
	public abstract ZLTextPosition getEndPosition();

	public boolean isEmpty() {
		return getStartPosition() == null || getEndPosition() == null || getStartPosition().compareTo(getEndPosition()) >= 0;
	}

	public boolean contains(ZLTextPosition p) {
		return !isEmpty() && getStartPosition().compareTo(p) <= 0 && p.compareTo(getEndPosition()) < 0;
	}
}
