// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: an outline around
// highlighted text (LineConvexHull is the app's one).
package org.geometerplus.zlibrary.core.view;

public interface Hull {
	int distanceTo(int x, int y);
	boolean isBefore(int x, int y);
	void draw(ZLPaintContext context, int kind);
}
