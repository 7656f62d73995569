/*
 * Sets the current color profile's background to a ZLColor passed as the first run parameter, then
 * clears the text caches and repaints so the new color shows.
 */
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.core.util.ZLColor;

class ChangeBackgroundAction extends FBAction {
	ChangeBackgroundAction(FBReaderApp fbreader) {
		super(fbreader);
	}

	@Override
	public void run(Object ... params) {
		// Null, empty or non-ZLColor parameters leave the background unchanged and trigger no
		// repaint.
		if(params!=null&&params.length!=0&&params[0] instanceof ZLColor) {

			ZLColor zlColor = (ZLColor)params[0];
			getReader().ViewOptions.getColorProfile().BackgroundOption.setValue(zlColor);
			getReader().clearTextCaches();
			getReader().getViewWidget().repaint();
		}
	}
}
