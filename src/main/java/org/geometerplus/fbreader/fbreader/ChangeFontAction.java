/*
 * Writes the base style's font family option back with its current value, then clears the text
 * caches and repaints the widget, so the text is laid out again with the stored font.
 */
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

class ChangeFontAction extends FBAction {
	ChangeFontAction(FBReaderApp fbreader) {
		super(fbreader);
	}

	@Override
	public void run(Object ... params) {
		final ZLStringOption fontOption =
			getReader().ViewOptions.getTextStyleCollection().getBaseStyle().FontFamilyOption;
		fontOption.setValue(fontOption.getValue());
		getReader().clearTextCaches();
		getReader().getViewWidget().repaint();
	}
}
