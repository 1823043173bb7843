/*
 * Abstract SWT login form: an account field and a password field drawn over background images, an
 * auto-login checkbox and a label that acts as the login button. The constructor builds the
 * widgets first, then prefills them from OrbLoginUtil's remembered values and focuses a field;
 * that order matters because both later steps read the fields created first. Clicking the label or
 * pressing Enter in the password field sends the trimmed account and password to doLogin, which a
 * subclass supplies, and Enter or Tab in the account field moves focus to the password field.
 */
package com.drametia.orb.ui;

import com.drametia.basic.ui.layout.LayOutUtil;
import com.drametia.orb.util.OrbLoginUtil;
import com.drametia.support.tools.StringUtil;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public abstract class OrbLoginComposite extends Composite implements ILoginConstant{	

	private Text userText;// 账号
	private Text pwdText;// 密码
	private Button autoLoginBtn;//自动登录
	
	private CLabel loginCLabel;
	
	public OrbLoginComposite(Composite parent, int style) {
		super(parent, style);
		// Margins are 50 on the left and 42 on the right with none at the top or bottom, and the
		// composite fills and grabs its parent's cell.
		GridLayoutFactory.fillDefaults().extendedMargins(50, 42, 0, 0).applyTo(this);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(this);
		setBackground(white_color);
		createContentArea();
		updateUI();
		focusText();
	}

	/**
	 * The remembered name is prefilled whenever present, but the remembered password and the
	 * checked box only when auto-login is on.
	 */
	private void updateUI() {
		boolean loginAuto = OrbLoginUtil.getAutoLogin();
		String rememberedUserName = OrbLoginUtil.getOrbRememberedUserName();
		if (!StringUtil.isStringEmptyOrNull(rememberedUserName)) {
			userText.setText(rememberedUserName);
		}
		if (loginAuto) {
			String rememberedPassword = OrbLoginUtil.getOrbRememberedPassword();
			if (!StringUtil.isStringEmptyOrNull(rememberedPassword)) {
				pwdText.setText(rememberedPassword);
			}
			autoLoginBtn.setSelection(true);
		}
	}

	/**
	 * Exposes the checkbox; its state is not read anywhere inside this class.
	 */
	public Button getAutoLoginBtn() {
		return autoLoginBtn;
	}
	
	private void focusText() {
		// Focus goes to the account field when it is empty and otherwise to the password field;
		// setSelection with the text length puts the caret at the end without selecting text.
		if (StringUtil.isStringEmptyOrNull(userText.getText()) || pwdText == null) {
			userText.forceFocus();
			userText.setSelection(userText.getText().length());
		} else {
			pwdText.forceFocus();
			pwdText.setSelection(pwdText.getText().length());
		}
	}

	/**
	 * Receives the trimmed account and password, which may be empty, from either the label click
	 * or the Enter key.
	 */
	public abstract void doLogin(String name, String pwd);

	private void createContentArea() {
		Composite comContent = new Composite(this, SWT.NONE);
		comContent.setBackground(white_color);
		GridLayoutFactory.fillDefaults().applyTo(comContent);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(comContent);
		createUserArea(comContent);

		createBtnArea(comContent);
		createLoginBtnArea(comContent);
	}
	
	private void createLoginBtnArea(Composite composite) {
		Composite cmpContainer = new Composite(composite, SWT.NONE);
		cmpContainer.setBackground(white_color);
		cmpContainer.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		GridLayout layout = LayOutUtil.createFillGridLayout();
		layout.verticalSpacing = 15;
		cmpContainer.setLayout(layout);
		// A CLabel stands in for a button so it can show the loginbtn background image, and
		// NO_FOCUS keeps it out of keyboard focus.
		loginCLabel = new CLabel(cmpContainer, SWT.CENTER | SWT.NO_FOCUS);
		loginCLabel.setCursor(handCursor);
		GridDataFactory.fillDefaults().hint(308, 38).align(SWT.FILL, SWT.CENTER).applyTo(loginCLabel);
		loginCLabel.setBackgroundImage(loginbtn);
		loginCLabel.setToolTipText("登录");
		loginCLabel.setFont(bbFont);
		loginCLabel.setForeground(white_color);
		// Login fires on MouseDown, not on release.
		loginCLabel.addListener(SWT.MouseDown, buildLoginListener());
	}

	private Listener buildLoginListener() {
		
		return new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Trimming turns " bob " into "bob"; empty fields are not checked here and reach
				// doLogin as empty strings.
				String userName = userText.getText().trim();
				String password = pwdText.getText().trim();
				doLogin(userName, password);
			}
		};
	}
	
	private void createBtnArea(Composite composite) {
		Composite comBtn = new Composite(composite, SWT.NONE);
		comBtn.setBackground(white_color);
		GridLayoutFactory.fillDefaults().numColumns(3).spacing(2, 0).applyTo(comBtn);
		GridDataFactory.fillDefaults().indent(0, 0).align(SWT.END, SWT.CENTER).applyTo(comBtn);
		
		autoLoginBtn = new Button(comBtn, SWT.CHECK);
		autoLoginBtn.setText("自动登录");
		autoLoginBtn.setToolTipText("下次自动登录");
		// Grabbing horizontal space and aligning to the end pushes the checkbox to the right edge.
		GridDataFactory.fillDefaults().grab(true, false).align(SWT.END, SWT.CENTER).applyTo(autoLoginBtn);
		autoLoginBtn.setFont(sbFont);
		autoLoginBtn.setBackground(white_color);
	}

	private void createUserArea(Composite composite) {
		Composite comUser = new Composite(composite, SWT.NONE);
		comUser.setBackgroundImage(loginTextImage);
		GridLayoutFactory.fillDefaults().applyTo(comUser);
		// Each field sits in a 308x43 composite whose background image draws the frame, and the
		// text inside it is 255x28, indented 43 from the left and 10 from the top.
		GridDataFactory.fillDefaults().indent(0, 15).hint(308, 43).applyTo(comUser);
		
		userText = new Text(comUser, SWT.NONE);
		GridDataFactory.fillDefaults().hint(255, 28).indent(43, 10).applyTo(userText);
		userText.setFont(sbFont);
		userText.setMessage("请输入账号");
		userText.setToolTipText("请输入账号");
		
		addUserTextEnterKeyListener();
		
		Composite comPwd = new Composite(composite, SWT.NONE);
		comPwd.setBackgroundImage(pwdImage);
		GridLayoutFactory.fillDefaults().applyTo(comPwd);
		GridDataFactory.fillDefaults().indent(0, 15).hint(308, 43).applyTo(comPwd);
		// SWT.PASSWORD masks the typed characters.
		pwdText = new Text(comPwd, SWT.PASSWORD);
		GridDataFactory.fillDefaults().hint(255, 28).indent(43, 10).applyTo(pwdText);
		pwdText.setFont(sbFont);
		pwdText.setMessage("请输入密码");
		pwdText.setToolTipText("请输入密码");
		
		buildTextEvent();

		addPwdTextEnterKeyListener();
	}

	
	private void addUserTextEnterKeyListener() {
		userText.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Tab is handled here as well, so focus moves straight to the password field and
				// the caret goes to its end.
				if (e.character == '\r' || e.character == SWT.TAB) {
					pwdText.forceFocus();
					pwdText.setSelection(pwdText.getText().length());
				}
			}
		});
	}

	private void addPwdTextEnterKeyListener() {
		pwdText.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.character == '\r') {
					// Enter raises a MouseDown on the login label with the label as event.widget,
					// so keyboard and mouse go through the same listener from buildLoginListener.
					Event event = new Event();
					event.widget = loginCLabel;
					loginCLabel.notifyListeners(SWT.MouseDown, event);
				}
			}
		});
	}

	// 密码框不允许输入空格
	private void buildTextEvent() {
		pwdText.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				String str = Character.toString(e.character);
				// Setting doit to false cancels the key press, and only a single space character
				// matches, so every other key passes through.
				e.doit = !str.matches(" ");
			}
		});
	}
}
