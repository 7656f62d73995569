// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: a popup panel shown in
// a SimplePopupWindow of the reader's layout.
package org.geometerplus.android.fbreader;

import android.app.Activity;

import org.geometerplus.zlibrary.core.application.ZLApplication;

public abstract class PopupPanel extends ZLApplication.PopupPanel {
	protected SimplePopupWindow myWindow;

	protected PopupPanel(ZLApplication application) {
		super(application);
	}

	/** Shows the active popup again (e.g. after the reader resumes), hides the others. */
	public static void restoreVisibilities(ZLApplication application) {
		final ZLApplication.PopupPanel active = application.getActivePopup();
		for (ZLApplication.PopupPanel popup : application.popupPanels()) {
			if (popup instanceof PopupPanel && ((PopupPanel)popup).myWindow != null) {
				if (popup == active) {
					((PopupPanel)popup).myWindow.show();
				} else {
					((PopupPanel)popup).myWindow.hide();
				}
			}
		}
	}

	/** Hides the popups' windows that belong to the activity (they stay in its layout for later). */
	public static void removeAllWindows(ZLApplication application, Activity activity) {
		for (ZLApplication.PopupPanel popup : application.popupPanels()) {
			if (popup instanceof PopupPanel && ((PopupPanel)popup).myWindow != null
					&& ((PopupPanel)popup).myWindow.getContext() == activity) {
				((PopupPanel)popup).myWindow.hide();
			}
		}
	}

	@Override
	protected void show_() {
		if (myWindow != null) {
			myWindow.show();
		}
	}

	@Override
	protected void hide_() {
		if (myWindow != null) {
			myWindow.hide();
		}
	}
}
