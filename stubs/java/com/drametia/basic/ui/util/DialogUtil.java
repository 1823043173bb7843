package com.drametia.basic.ui.util;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/** Stand-in for the maker's dialog helper. */
public class DialogUtil {
	/** The location that centres a shell of that size on the primary monitor. */
	public static Point getDesktopCenterInitialLocation(Point size) {
		Rectangle area = Display.getDefault().getPrimaryMonitor().getClientArea();
		return new Point(area.x + (area.width - size.x) / 2, area.y + (area.height - size.y) / 2);
	}
}
