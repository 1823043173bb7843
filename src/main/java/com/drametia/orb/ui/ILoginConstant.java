/*
 * Shared SWT resources for the login UI (images, colors, fonts and the hand cursor) are created
 * once when the interface is first initialized and inherited as unqualified names by
 * OrbLoginComposite, which implements it. Because initialization calls Display.getDefault() and
 * getSystemCursor, the first access belongs on the SWT UI thread.
 */
package com.drametia.orb.ui;

import com.drametia.mole.resourcemanager.ResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public interface ILoginConstant {
	/**
	 * The background bitmap is looked up relative to OrbLoginDialog's class, while every other
	 * image below resolves relative to OrbLoginComposite.
	 */
	public static final Image loginBgImage = ResourceManager.getImage(OrbLoginDialog.class, "icons/login.bmp");

	/**
	 * All of these images load during interface initialization, whether or not the form later
	 * shows them.
	 */
	public static final Image registerImage = ResourceManager.getImage(OrbLoginComposite.class,
			"icons/register/register.png");
	public static final Image captchaImage = ResourceManager.getImage(OrbLoginComposite.class,
			"icons/register/activeCaptcha.png");

	public static final Image loginBtnImage = ResourceManager.getImage(OrbLoginComposite.class, "icons/login/button.png");
	public static final Image loginTextImage = ResourceManager.getImage(OrbLoginComposite.class, "icons/login/login.png");
	public static final Image pwdImage = ResourceManager.getImage(OrbLoginComposite.class, "icons/login/pwd.png");
	
	public static final Image unActiveTextImage = ResourceManager.getImage(OrbLoginComposite.class, "icons/register/disableRegister.png");
	public static final Image activeMessageImage = ResourceManager.getImage(OrbLoginComposite.class, "icons/register/sendCaptcha.png");
	public static final Image unActiveMessageImage = ResourceManager.getImage(OrbLoginComposite.class, "icons/register/disableSendCaptcha.png");

	public static final Image unActiveComImage = ResourceManager.getImage(OrbLoginComposite.class, "icons/login/disableButton.png");
	
	public static final Image separatorImage = ResourceManager.getImage(OrbLoginComposite.class, "icons/login/separator.png");

	public static final Image errorImage = ResourceManager.getImage(OrbLoginComposite.class,
			"icons/register/error.png");
	public static final Image correctImage = ResourceManager.getImage(OrbLoginComposite.class,
			"icons/register/correct.png");
	
	public static final Image login_gray = ResourceManager.getImage(OrbLoginComposite.class,
			"icons/ico/login_gray.png");
	
	public static final Image loginbtn = ResourceManager.getImage(OrbLoginComposite.class,
			"icons/ico/loginbtn.png");
	
	public static final Image offLineLoginbtn = ResourceManager.getImage(OrbLoginComposite.class,
			"icons/ico/offlineLoginBtn.png");
	
	public static final Image loginImage = ResourceManager.getImage(OrbLoginComposite.class,
			"icons/ico/loginImage.png");
	
	public static final Image register_btn = ResourceManager.getImage(OrbLoginComposite.class,
			"icons/ico/register_btn.png");
	
	public static final Image register_gray = ResourceManager.getImage(OrbLoginComposite.class,
			"icons/ico/register_gray.png");
	
	public static final Image registerimage = ResourceManager.getImage(OrbLoginComposite.class,
			"icons/ico/registerimage.png");
	
	public static final Image send = ResourceManager.getImage(OrbLoginComposite.class,
			"icons/ico/send.png");
	
	/**
	 * The white system color belongs to the Display and must not be disposed; the other two colors
	 * are obtained from ResourceManager by RGB value.
	 */
	public static final Color white_color = ResourceManager.getSystemColor(SWT.COLOR_WHITE);
	public static final Color blue_color = ResourceManager.getColor(new RGB(52,178,230));
	
	public static final Color gray_color = ResourceManager.getColor(new RGB(192,192,192));
	
	/**
	 * Font heights are in points: 15 bold for the login label, 10 plain for the fields and
	 * checkbox, 13 plain for sfont.
	 */
	public static final Font bbFont = ResourceManager.getFont(new FontData("微软雅黑", 15, SWT.BOLD)); 
	public static final Font sbFont = ResourceManager.getFont(new FontData("微软雅黑", 10, SWT.NONE)); 
	
	public static final Font sfont = ResourceManager.getFont(new FontData("宋体", 13, SWT.NONE)); 
	
	/**
	 * System cursors are owned by the Display, so this shared instance must not be disposed; it
	 * marks the clickable login label.
	 */
	public static final Cursor handCursor = Display.getDefault().getSystemCursor(SWT.CURSOR_HAND);
}
