/*
 * Shows a system toast whose text is the first run parameter.
 */
package org.geometerplus.android.fbreader.action;

import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ShowSysToastAction extends FBAndroidAction {
	public ShowSysToastAction(FBReaderActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public void run(Object ... params) {
        // A null array, an empty array or a non-String first parameter all return quietly instead
        // of throwing.
        if (params != null && params.length > 0 && params[0] instanceof String) {
            getBaseActivity().showToast((String) params[0]);
        }
	}
}
