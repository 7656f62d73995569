// Stand-in for the FBReader engine (org.geometerplus), not served by any registry.
package org.geometerplus.zlibrary.core.options;

public final class ZLStringOption extends ZLOption {
	public ZLStringOption(String group, String name, String defaultValue) {
		super(group, name, defaultValue);
	}

	public String getValue() {
		return getConfigValue();
	}

	public void setValue(String value) {
		setConfigValue(value);
	}
}
