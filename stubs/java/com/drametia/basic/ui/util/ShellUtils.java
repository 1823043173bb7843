package com.drametia.basic.ui.util;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** Stand-in for the maker's shell helper. */
public class ShellUtils {
	public static Shell getActiveShell() {
		return Display.getDefault().getActiveShell();
	}
}
