package com.drametia.basic.ui.widget;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/** Stand-in for the maker's labelled input field whose value subclasses verify. */
public abstract class VerifyComposite extends Composite {
	private final Text text;

	public VerifyComposite(Composite parent, String label, String hint, int style) {
		super(parent, style);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(this);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(this);
		new Label(this, SWT.NONE).setText(label);
		text = new Text(this, SWT.BORDER);
		text.setMessage(hint);
		GridDataFactory.fillDefaults().grab(true, false).hint(300, SWT.DEFAULT).applyTo(text);
	}

	protected abstract void verifyInput(VerifyResult result, String value);

	public void setValue(String value) {
		text.setText(value == null ? "" : value);
	}

	public String getValue() {
		return text.getText();
	}

	public VerifyResult getResult() {
		VerifyResult result = new VerifyResult();
		verifyInput(result, getValue());
		return result;
	}
}
