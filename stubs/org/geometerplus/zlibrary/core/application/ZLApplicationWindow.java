// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: what the engine asks
// of the reader window (FBReaderActivity implements it).
package org.geometerplus.zlibrary.core.application;

import org.geometerplus.zlibrary.core.view.ZLViewWidget;

public interface ZLApplicationWindow {
	void setWindowTitle(String title);
	void showErrorMessage(String resourceKey);
	void showErrorMessage(String resourceKey, String parameter);
	ZLApplication.SynchronousExecutor createExecutor(String key);
	void processException(Exception e);
	void refresh();
	ZLViewWidget getViewWidget();
	void close();
	int getBatteryLevel();
	void hideDictionarySelection();
	void dismissProgress();
	void openError();
}
