package com.drametia.basic.ui.layout;

import org.eclipse.swt.layout.GridLayout;

/** Stand-in for the maker's layout helper. */
public class LayOutUtil {
	/** A one-column grid with no margins or spacing. */
	public static GridLayout createFillGridLayout() {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		return layout;
	}
}
