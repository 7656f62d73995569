// Stand-in for the FBReader engine (org.geometerplus), not served by any registry.
package org.geometerplus.zlibrary.core.options;

public final class ZLIntegerRangeOption extends ZLIntegerOption {
	public final int MinValue, MaxValue;

	public ZLIntegerRangeOption(String group, String name, int min, int max, int defaultValue) {
		super(group, name, defaultValue);
		MinValue = min; MaxValue = max;
	}

	@Override
	public int getValue() {
		return Math.max(MinValue, Math.min(MaxValue, super.getValue()));
	}

	@Override
	public void setValue(int value) {
		super.setValue(Math.max(MinValue, Math.min(MaxValue, value)));
	}
}
