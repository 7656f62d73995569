// Stand-in for the FBReader engine (org.geometerplus), not served by any registry.
package org.geometerplus.zlibrary.core.options;

public final class ZLBooleanOption extends ZLOption {
	public ZLBooleanOption(String group, String name, boolean defaultValue) {
		super(group, name, String.valueOf(defaultValue));
	}

	public boolean getValue() {
		return Boolean.parseBoolean(getConfigValue());
	}

	public void setValue(boolean value) {
		setConfigValue(String.valueOf(value));
	}
}
