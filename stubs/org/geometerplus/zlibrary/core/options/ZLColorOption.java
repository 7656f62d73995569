// Stand-in for the FBReader engine (org.geometerplus), not served by any registry.
package org.geometerplus.zlibrary.core.options;

import org.geometerplus.zlibrary.core.util.ZLColor;

public final class ZLColorOption extends ZLOption {
	public ZLColorOption(String group, String name, ZLColor defaultValue) {
		super(group, name, String.valueOf(defaultValue.intValue()));
	}

	public ZLColor getValue() {
		return new ZLColor(Integer.parseInt(getConfigValue()));
	}

	public void setValue(ZLColor value) {
		setConfigValue(String.valueOf(value.intValue()));
	}
}
