// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: a named stored option.
package org.geometerplus.zlibrary.core.options;

public abstract class ZLOption {
	private final String myGroup, myName;
	protected final String myDefault;

	protected ZLOption(String group, String name, String defaultValue) {
		myGroup = group; myName = name; myDefault = defaultValue;
	}

	protected String getConfigValue() {
		return Config.Instance().getValue(myGroup, myName, myDefault);
	}

	protected void setConfigValue(String value) {
		Config.Instance().setValue(myGroup, myName, value);
	}
}
