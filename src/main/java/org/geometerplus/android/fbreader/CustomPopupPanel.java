package org.geometerplus.android.fbreader;

import android.view.ViewGroup;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * A popup of the reader screen (selection panel, highlight menu, footnote). It registers itself with
 * the reader under getId(); setPanelInfo inflates its window into the screen's root layout.
 */
public abstract class CustomPopupPanel extends PopupPanel {
	protected CustomPopupPanel(FBReaderApp fbReader) {
		super(fbReader);
	}

	public FBReaderApp getReader() {
		return (FBReaderApp)Application;
	}

	public abstract void createControlPanel(FBReaderActivity activity, ViewGroup root);

	public void setPanelInfo(FBReaderActivity activity, ViewGroup root) {
		createControlPanel(activity, root);
	}
}
