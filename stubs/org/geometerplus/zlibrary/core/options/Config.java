// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the option store,
// kept in the app's SharedPreferences once ZLAndroidApplication.onInit hands it the context.
package org.geometerplus.zlibrary.core.options;

import android.content.Context;
import android.content.SharedPreferences;

public final class Config {
	private static final Config ourInstance = new Config();
	private SharedPreferences myPrefs;

	public static Config Instance() {
		return ourInstance;
	}

	public void init(Context context) {
		if (myPrefs == null) {
			myPrefs = context.getSharedPreferences("fbreader_options", Context.MODE_PRIVATE);
		}
	}

	/** The store is local, so it is always connected: the runnable runs at once. */
	public void runOnConnect(Runnable runnable) {
		runnable.run();
	}

	/** Values are read on demand from the preferences, so nothing needs loading ahead. */
	public void requestAllValuesForGroup(String group) {
	}

	String getValue(String group, String name, String defaultValue) {
		return myPrefs == null ? defaultValue : myPrefs.getString(group + ":" + name, defaultValue);
	}

	void setValue(String group, String name, String value) {
		if (myPrefs != null) {
			myPrefs.edit().putString(group + ":" + name, value).apply();
		}
	}
}
