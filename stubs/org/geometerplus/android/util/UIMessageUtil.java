// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: error messages as
// toasts.
package org.geometerplus.android.util;

import android.app.Activity;
import android.widget.Toast;

import org.geometerplus.zlibrary.core.resources.ZLResource;

public abstract class UIMessageUtil {
	public static void showErrorMessage(Activity activity, String resourceKey) {
		showErrorMessage(activity, resourceKey, "");
	}

	public static void showErrorMessage(Activity activity, String resourceKey, String parameter) {
		final String message = String.format(ZLResource.resource("errorMessage").getResource(resourceKey).getValue(), parameter);
		activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
	}
}
