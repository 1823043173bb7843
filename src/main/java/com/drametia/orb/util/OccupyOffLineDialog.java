/*
 * Modal notice shown when the session is dropped. It lays out an icon and a message across two
 * columns. When createModifyPwd is true, it adds a password-leak warning and a link that opens the
 * password page through OrbLoginUtil.findPassword. The close box is removed and the only button
 * created is OK, labelled as re-login. The initial height follows the same flag, 220 or 150
 * pixels, to fit the extra rows.
 */
package com.drametia.orb.util;

import com.drametia.basic.ui.layout.LayOutUtil;
import com.drametia.basic.ui.util.CommonDialog;
import com.drametia.basic.ui.util.DPIScaleUtils;
import com.drametia.mole.resourcemanager.ResourceManager;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class OccupyOffLineDialog extends CommonDialog {
	private String msg;
	private boolean createModifyPwd = true;
	


	public OccupyOffLineDialog(Shell parentShell, String msg, boolean createModifyPwd) {
		super(parentShell);
		// Clearing the SWT.CLOSE bit removes the title-bar close button, so the user has to answer
		// through the button bar.
		setShellStyle(getShellStyle() & ~SWT.CLOSE); 
		this.msg = msg;
		this.createModifyPwd = createModifyPwd;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite cmpContainer = (Composite)super.createDialogArea(parent);

		GridLayout layout = LayOutUtil.createFillGridLayout();
		// Two columns let the "建议您" label and the link sit side by side, while full-width rows
		// span both columns with a horizontal span of 2.
		layout.numColumns = 2;
		layout.marginWidth = 20;
		layout.verticalSpacing = 10;
		layout.marginHeight = 10;
		cmpContainer.setLayout(layout);
		
		Composite cmpTop = createMsgPart(cmpContainer);
		cmpTop.setLayoutData(new GridData(SWT.FILL, SWT.DEFAULT, true, false, 2, 1));

		if (createModifyPwd) {
			Label lblNotice1 = new Label(cmpContainer, SWT.NONE);
			lblNotice1.setText("如果这不是您本人操作，那么您的密码很可能已泄露。");
			GridData gridData = new GridData(SWT.FILL, SWT.DEFAULT, true, false, 2, 1);
			gridData.verticalIndent = 10;
			// Both notice rows use the same 44-pixel indent, so they line up.
			gridData.horizontalIndent = 44;
			lblNotice1.setLayoutData(gridData);
			
			
			Label lblNotice2 = new Label(cmpContainer, SWT.NONE); 
			lblNotice2.setText("建议您" + "  ");
			gridData = new GridData();
			gridData.horizontalIndent = 44;
			lblNotice2.setLayoutData(gridData);
	
			Link lnkModifyPwd = new Link(cmpContainer, SWT.NONE);
			// Only the text between the a tags is clickable; the trailing full stop stays plain
			// text.
			lnkModifyPwd.setText("<a>" + "修改密码" + "</a>。");
			lnkModifyPwd.setToolTipText("前往示例平台重设密码");
			lnkModifyPwd.setFont(ResourceManager.getFont("宋体", 9, SWT.NORMAL));
			lnkModifyPwd.setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_HAND));
			lnkModifyPwd.addSelectionListener(new SelectionAdapter() {
	
				public void widgetSelected(SelectionEvent e) {
					// Opens the configured root path in the system browser; nothing opens when
					// that path is empty.
					OrbLoginUtil.findPassword();				
				}
			});
		}

		cmpContainer.forceFocus();  
		
		return cmpContainer;
	}
	
	/**
	 * Builds an inner two-column composite holding the icon and then the message label, which
	 * grows horizontally and is centred vertically.
	 */
	private Composite createMsgPart(Composite parent) {
		Composite cmpContainer = new Composite(parent, SWT.NONE);
		GridLayout layout = LayOutUtil.createFillGridLayout();
		layout.numColumns = 2;
		cmpContainer.setLayout(layout);

		Label lblImg = new Label(cmpContainer,SWT.NONE);
		lblImg.setImage(ResourceManager.getImage("icons/confirm.png"));
		
		Label lblMsg = new Label(cmpContainer,SWT.NONE);
		lblMsg.setText(msg);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, true);
		gridData.horizontalIndent = 5;
		lblMsg.setLayoutData(gridData);
		
		return cmpContainer;
	}
	@Override
	protected void buttonPressed(int buttonId) {
		// NO_ID closes the dialog and records NO_ID as the return code; every other id goes to the
		// inherited handling.
		if(buttonId == IDialogConstants.NO_ID) {
			super.close();
			setReturnCode(IDialogConstants.NO_ID);
		}else {
			super.buttonPressed(buttonId);
		}
		
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		// Scaling keeps the 80 by 35 button the same visual size on high-DPI screens.
		int defWidth = DPIScaleUtils.scaleSize(80);
		int defHeight = DPIScaleUtils.scaleSize(35);
		
		// Passing true makes this the default button, so Enter triggers re-login.
		Button btnLogin = createButton(parent, IDialogConstants.OK_ID, "重新登录(&L)", true);
		btnLogin.setLayoutData(new GridData(defWidth, defHeight));
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("下线通知");
	}

	@Override
	protected Point getInitialSize() {  
		// These sizes are fixed pixels and are not DPI-scaled like the button.
		if (createModifyPwd) {
			return new Point(600, 220);
		} else {
			return new Point(600, 150);
		}
	}

	
}
