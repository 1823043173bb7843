package com.drametia.basic.ui.util;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

/**
 * Stand-in for the maker's JFace dialog base: while overrideSize is on, the shell grows to fit its
 * contents when the initial size is too small for them.
 */
public class CommonDialog extends Dialog {
	protected boolean overrideSize = true;

	public CommonDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void initializeBounds() {
		super.initializeBounds();
		if (overrideSize) {
			Point size = getShell().getSize();
			Point needed = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
			getShell().setSize(Math.max(size.x, needed.x), Math.max(size.y, needed.y));
		}
	}
}
