/*
 * Shows a login dialog, but first tries a silent login with the remembered user name and password,
 * in which case no window is ever shown. Otherwise it builds two columns: a fixed background image
 * on the left, and on the right a settings and close row, a centred image label and a stack-layout
 * area holding the login panel. The panel's doLogin calls back into this dialog, which checks the
 * input and calls IOrbService.login. On success it stores the user name, the password and the
 * auto-login flag and closes with OK; on failure it shows the service's last error and stays open.
 */
package com.drametia.orb.ui;

import com.drametia.atom.comm.ServiceFactory;
import com.drametia.basic.ui.util.CommonDialog;
import com.drametia.basic.ui.util.DialogAssistant;
import com.drametia.basic.ui.util.DialogUtil;
import com.drametia.mole.resourcemanager.define.ShareIcons;
import com.drametia.orb.IOrbService;
import com.drametia.orb.util.OrbLoginUtil;
import com.drametia.support.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * 数智云造登录窗体
 *
 */

public class OrbLoginDialog extends CommonDialog implements ILoginConstant {
	
	/**
	 * Owned by detailComposite; its only top control is the login panel set in createDetailArea.
	 */
	private StackLayout stackLayout = new StackLayout();

	/** 创建关闭的页面元素 */
	private CLabel closeButton;

	/** 详情composite */
	private Composite detailComposite;
	
	/** 数智造价平台登录面板 */
	private OrbLoginComposite orbLoginComposite;
	
	private Label orbLoginLabel;	
	
   private CLabel settleButton;

	/**是否切换用户登录*/
	private boolean changeUser;

    /**
     * A user name equal to this text is treated like an empty one in loginOnline, so hint text
     * left in the field is never sent as a name.
     */
    private static final String TOOL_TIP = "请输入示例数智造价平台用户名";

	/**
	 * When changeUser is true, autoLogin is skipped and the dialog always opens. The shell style
	 * holds only SWT.APPLICATION_MODAL, with no SWT.TITLE or SWT.CLOSE bits, so closing goes
	 * through the drawn close label.
	 */
	public OrbLoginDialog(Shell parentShell,boolean changeUser) {
		super(parentShell);
		this.changeUser = changeUser;
		this.setShellStyle(SWT.APPLICATION_MODAL);
	}

	/**
	 * Overrides createContents rather than createDialogArea, and createButtonBar returns null, so
	 * the shell holds only this two-column area with no standard OK or Cancel buttons.
	 */
	protected Control createContents(Composite parent) {
		Composite cmpLoginComposite = (Composite) super.createDialogArea(parent);
		GridLayoutFactory.fillDefaults().spacing(0, 0).equalWidth(false).numColumns(2).applyTo(cmpLoginComposite);

		createLeftBackgroupImageArea(cmpLoginComposite);
		Composite cmpRightContainer = createContainer(cmpLoginComposite, null, white_color);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(cmpRightContainer);
		createContentArea(cmpRightContainer);
		
		return cmpLoginComposite;
	}
	
	private Composite createContainer(Composite parent, Image bgImage, Color bgColor){
		Composite cmpContainer = new Composite(parent, SWT.NONE);
		if (bgImage != null) {
			cmpContainer.setBackgroundImage(bgImage);
		}
		if (bgColor != null) {
			cmpContainer.setBackground(white_color);
		}
		
		GridLayoutFactory.fillDefaults().applyTo(cmpContainer);
		return cmpContainer;
	}
	
	/**
	 * 创建左边的背景图区域
	 */
	private void createLeftBackgroupImageArea(Composite composite) {
	
		Composite blanckCom = createContainer(composite, loginBgImage, null);
		
		// The 250 by 400 hint fixes the left column; the right column grabs the rest of the 660
		// pixel initial width.
		GridDataFactory.fillDefaults().hint(250, 400).applyTo(blanckCom);
		
	}

	/**
	 * 创建内容区域
	 */
	private void createContentArea(Composite contentCom) {
		
		createTopButtonArea(contentCom);
		
		createCenterLabel(contentCom);
		
		createDetailArea(contentCom);
		
	}

	private void createDetailArea(Composite contentCom) {
		detailComposite = new Composite(contentCom, SWT.NONE);
		GridDataFactory.fillDefaults().indent(0, 15).grab(true, true).applyTo(detailComposite);
		detailComposite.setLayout(stackLayout);
		
		// The anonymous subclass sends the panel's login request to this dialog's doLogin, which
		// can close the shell.
		orbLoginComposite = new OrbLoginComposite(detailComposite, SWT.NONE) {
			@Override
			public void doLogin(String userName, String password) {
				OrbLoginDialog.this.doLogin(userName,password);
			}
		};

		stackLayout.topControl=orbLoginComposite;
        // A StackLayout only shows a new topControl after layout() is called again.
        detailComposite.layout();
    
	}

	private boolean doOrbLogin(String userName,String password){
		IOrbService orbService = ServiceFactory.createService(IOrbService.class);
		
		int ret = orbService.login(userName, password);
		
		// Only a return code of 0 counts as success; any other code is a failed login.
		if(ret==0){
			return true;
		}
		return false;
	}

	private void createCenterLabel(Composite contentCom) {
		Composite centerCom = new Composite(contentCom, SWT.NONE);
		centerCom.setBackground(white_color);
		GridLayoutFactory.fillDefaults().spacing(12, 3).numColumns(1).applyTo(centerCom);
		GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.CENTER).indent(0, 30).applyTo(centerCom);
		
		orbLoginLabel = new Label(centerCom, SWT.NONE);
		orbLoginLabel.setCursor(handCursor);
		orbLoginLabel.setBackground(white_color);
		orbLoginLabel.setImage(loginImage);
		orbLoginLabel.setToolTipText("数智造价平台");
		orbLoginLabel.setFont(bbFont);
		orbLoginLabel.setForeground(blue_color);

	}

	/**
	 * 创建右上角设置和关闭按钮
	 */
	private void createTopButtonArea(Composite contentCom) {
		Composite topCom = createContainer(contentCom, null, white_color);
		GridLayoutFactory.fillDefaults().extendedMargins(0, 5, 5, 0).numColumns(2)
				.applyTo(topCom);
		// Aligned to END with 5 pixel right and top margins, so the two labels sit in the
		// top-right corner.
		GridDataFactory.fillDefaults().grab(true, false).align(SWT.END, SWT.CENTER)
				.applyTo(topCom);
		
		settleButton = new CLabel(topCom, SWT.SHADOW_NONE | SWT.RIGHT);
		settleButton.setToolTipText("设置");
		settleButton.setBackground(white_color);
		settleButton.setImage(ShareIcons.getIcons("设置.png"));
		settleButton.setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		settleButton.addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {						
				// Opens modally over this shell; anything it saves is kept only when its own
				// okPressed passes its checks.
				OrbSettleDialog dialog = new OrbSettleDialog(getShell());
				dialog.open();
			}	
		});


		closeButton = new CLabel(topCom, SWT.SHADOW_NONE | SWT.RIGHT);
		closeButton.setToolTipText("关闭");
		closeButton.setBackground(white_color);
		closeButton.setImage(ShareIcons.getIcons("关闭.png"));
		closeButton.setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		closeButton.addListener(SWT.MouseDown, e -> {
			// Goes through cancelPressed, so open() returns CANCEL when the user closes the
			// window.
			cancelPressed();
		});
	}

	/*
	 * 自动登录成功时不再弹出窗体
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#open()
	 */
	@Override
	public int open() {
		// Runs before super.open(), so a successful silent login creates no shell and returns the
		// same OK code as a manual login.
		boolean isOK=autoLogin();
		if(isOK) {
			return Window.OK;
		}
		return super.open();
	}
    /**
     * 自动登录
     */
    private boolean autoLogin() {
		// Needs changeUser false, the stored auto-login flag, and a non-empty remembered name and
		// password; if any is missing, the dialog is shown.
		if (!changeUser&&OrbLoginUtil.getAutoLogin()) {
			String userName=OrbLoginUtil.getOrbRememberedUserName();
			if(StringUtil.isStringEmptyOrNull(userName)) {
				return false;
			}
			String password=OrbLoginUtil.getOrbRememberedPassword();
			if(StringUtil.isStringEmptyOrNull(password)) {
				return false;
			}
			return doOrbLogin(userName,password);

		}
		return false;
	}
    
    public void doLogin(String userName,String password){
    	// okPressed runs only after a successful login, so after a failed attempt the dialog stays
    	// open for another try.
    	if(loginOnline(userName,password)){
    		OrbLoginDialog.this.okPressed();
    	}
    }

    
    /**
     * 登录并且保存用户名
     */
    private boolean loginOnline(String userName,String password) {
    	List<String> names=new ArrayList<>();	
    	// Missing fields are collected first so that one message names them all; with both fields
    	// empty the two names are joined with 和, and the service is never called.
    	if(StringUtil.isStringEmptyOrNull(userName)|| TOOL_TIP.equals(userName)){
    		names.add("示例数智造价平台用户名");
    	}
    	if(StringUtil.isStringEmptyOrNull(password)){
    		names.add("密码");
    	}
    	if(!names.isEmpty()){
    		DialogAssistant.openInfomation("请输入"+StringUtil.join(names,"和"));
    		return false;
    	}
    	boolean result=doOrbLogin(userName,password);
    	if(result){
	    	setOrbDefault(userName,password);
    	}else{
    		// The message shown is the one the service reports for its last failure.
    		IOrbService orbService = ServiceFactory.createService(IOrbService.class);
    		String message=orbService.getLastErrorMessage();
    		DialogAssistant.openInfomation(message);
    		return false;
    	}
    	return result;
	}


	private void setOrbDefault(String userName,String password) {
		//记住用户名
		OrbLoginUtil.setOrbRememberedUserName(userName);
		// The user name is always remembered. The password is kept only while the auto-login box
		// is ticked, and otherwise is cleared to an empty string, which makes autoLogin refuse on
		// the next open.
		Button btnAutoLogin=orbLoginComposite.getAutoLoginBtn();
		if(btnAutoLogin.getSelection()) {
			//记住密码
			OrbLoginUtil.setOrbRememberedUserName(userName);	
			OrbLoginUtil.setOrbRememberedPassword(password);	
		}else {
			OrbLoginUtil.setOrbRememberedUserName(userName);	
			OrbLoginUtil.setOrbRememberedPassword("");
		}
		//记住自动登录
		OrbLoginUtil.setAutoLogin(btnAutoLogin.getSelection());

		
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("示例数智造价平台");
	}

	@Override
	protected Control createButtonBar(Composite parent) {
		// Returning null leaves the dialog with no button bar.
		return null;
	}
	
	@Override
	protected Point getInitialSize() {
		overrideSize = false;
		// Fixed initial size of 660 by 438 pixels.
		return new Point(660, 438);
	}

	@Override
	protected Point getInitialLocation(Point initialSize){
		// Centred on the desktop rather than on the parent shell.
		return DialogUtil.getDesktopCenterInitialLocation(initialSize);
	}

}
