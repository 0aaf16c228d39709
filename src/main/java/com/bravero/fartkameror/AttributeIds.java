package com.bravero.fartkameror;

import com.bravero.fartkameror.lite.R;

/**
 * The attributes that view.AreaView and view.CameraMarkerView read.
 */
final public class AttributeIds {
	public static final int[] attrs;

	static {
		// Readers of attrs index it by position, so its five values must keep this order.
		attrs = new int[] {R.attr.areaBorderColor, R.attr.areaFillColor, R.attr.areaWarningColor, R.attr.cameraMarkerColor,
				R.attr.areaCenterColor};
	}
}
