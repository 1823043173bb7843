package com.drametia.basic.ui.util;

import org.eclipse.swt.widgets.Display;

/** Stand-in for the maker's DPI helper: sizes scale with the display's DPI against 96. */
public class DPIScaleUtils {
	public static int scaleSize(int size) {
		return size * Display.getDefault().getDPI().x / 96;
	}
}
