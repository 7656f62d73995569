// Stand-in for the FBReader engine (org.geometerplus), not served by any registry.
package org.geometerplus.zlibrary.text.view;

public final class ZLTextHyperlink {
	public static final ZLTextHyperlink NO_LINK = new ZLTextHyperlink(null, false);

	/** "#paragraph" inside the book, or an outside url. */
	public final String Id;
	public final boolean FootNote;

	public ZLTextHyperlink(String id, boolean footNote) {
		Id = id; FootNote = footNote;
	}
}
