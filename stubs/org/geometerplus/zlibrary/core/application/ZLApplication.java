// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the application core
// with its named actions, popups and window.
package org.geometerplus.zlibrary.core.application;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.zlibrary.core.util.ZLBoolean3;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;

public abstract class ZLApplication {
	private static ZLApplication ourInstance;

	public static ZLApplication Instance() {
		return ourInstance;
	}

	private ZLApplicationWindow myWindow;
	private final Map<String, ZLAction> myIdToActionMap = new HashMap<>();
	private final Map<String, PopupPanel> myPopups = new HashMap<>();
	private PopupPanel myActivePopup;

	protected ZLApplication() {
		ourInstance = this;
	}

	public final void setWindow(ZLApplicationWindow window) {
		myWindow = window;
	}

	public final ZLApplicationWindow getWindow() {
		return myWindow;
	}

	public void initWindow() {
	}

	public final ZLViewWidget getViewWidget() {
		return myWindow != null ? myWindow.getViewWidget() : null;
	}

	public final void addAction(String id, ZLAction action) {
		myIdToActionMap.put(id, action);
	}

	public final void runAction(String id, Object ... params) {
		final ZLAction action = myIdToActionMap.get(id);
		if (action != null && action.isEnabled()) {
			action.run(params);
		}
	}

	public final boolean isActionRegistered(String id) {
		return myIdToActionMap.containsKey(id);
	}

	public final PopupPanel getPopupById(String id) {
		return myPopups.get(id);
	}

	public final Iterable<PopupPanel> popupPanels() {
		return myPopups.values();
	}

	public final PopupPanel getActivePopup() {
		return myActivePopup;
	}

	public final void showPopup(String id) {
		hideActivePopup();
		myActivePopup = myPopups.get(id);
		if (myActivePopup != null) {
			myActivePopup.show_();
		}
	}

	public final void hideActivePopup() {
		if (myActivePopup != null) {
			myActivePopup.hide_();
			myActivePopup = null;
		}
	}

	public final void closeWindow() {
		onWindowClosing();
		if (myWindow != null) {
			myWindow.close();
		}
	}

	public void onWindowClosing() {
	}

	public void onRepaintFinished() {
	}

	public int getBatteryLevel() {
		return myWindow != null ? myWindow.getBatteryLevel() : 0;
	}

	public interface SynchronousExecutor {
		void execute(Runnable action, Runnable uiPostAction);
	}

	public static abstract class ZLAction {
		public boolean isVisible() {
			return true;
		}

		public boolean isEnabled() {
			return isVisible();
		}

		public ZLBoolean3 isChecked() {
			return ZLBoolean3.B3_UNDEFINED;
		}

		public abstract void run(Object ... params);
	}

	public static abstract class PopupPanel {
		protected final ZLApplication Application;

		protected PopupPanel(ZLApplication application) {
			application.myPopups.put(getId(), this);
			Application = application;
		}

		public abstract String getId();
		public abstract void update();
		protected abstract void show_();
		protected abstract void hide_();
	}
}
