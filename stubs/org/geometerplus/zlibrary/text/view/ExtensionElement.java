// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: an element that
// draws itself (NetImageElement is the app's one).
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.core.view.ZLPaintContext;

public abstract class ExtensionElement {
	public abstract int getWidth();
	public abstract int getHeight();
	public abstract void draw(ZLPaintContext context, ZLTextElementArea area);
}
