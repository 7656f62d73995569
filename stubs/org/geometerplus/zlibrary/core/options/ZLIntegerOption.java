// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: an int option
// (colours as ARGB, or drawable ids for the reader's themed icons).
package org.geometerplus.zlibrary.core.options;

public class ZLIntegerOption extends ZLOption {
	public ZLIntegerOption(String group, String name, int defaultValue) {
		super(group, name, String.valueOf(defaultValue));
	}

	public int getValue() {
		try {
			return Integer.parseInt(getConfigValue());
		} catch (NumberFormatException e) {
			return Integer.parseInt(myDefault);
		}
	}

	public void setValue(int value) {
		setConfigValue(String.valueOf(value));
	}
}
