package com.drametia.basic.ui.util;

import org.eclipse.jface.dialogs.MessageDialog;

/** Stand-in for the maker's message helper: an information box over the active shell. */
public class DialogAssistant {
	public static void openInfomation(String message) {
		MessageDialog.openInformation(ShellUtils.getActiveShell(), "提示", message);
	}
}
