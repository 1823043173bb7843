/*
 * Static helpers that read and write login settings in the global GlobalParams store: the login
 * timeout, the remembered user name, the remembered password and the auto-login flag. They also
 * open the ORB root path in the browser. The password is AES-encrypted with the class seed on
 * write and decrypted on read. A failure on write prints the stack trace and leaves the old stored
 * value untouched, while a failure on read prints it and returns null.
 */
package com.drametia.orb.util;

import com.drametia.atom.constants.file.OrbPropertyUtil;
import com.drametia.atom.systemparam.GlobalParams;
import com.drametia.sec.aes.cipher.AESUtils;
import com.drametia.support.tools.StringUtil;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class OrbLoginUtil {
	public static final String AUTOLOGIN_ORB = "AUTOLOGIN_ORB";
	public static final String REMEMBERED_ORB_NAME = "REMEMBERED_ORB_NAME";
	public static final String REMEMBERED_ORB_PASSWORD = "REMEMBERED_ORB_PASSWORD";
	/**
	 * This constant serves both as its own name and as the property key.
	 */
	public final static String orbLoginTimeOut ="orbLoginTimeOut";
	private final static String seed="YOUR_AES_SEED";
	
	public static void setOrbLoginTimeOut(String loginTimeOut) {
		GlobalParams.getParams().setProperty(orbLoginTimeOut,loginTimeOut);
	}
	
	public static String getOrbLoginTimeOut() {
		String s = GlobalParams.getParams().getProperty(orbLoginTimeOut);
		// When the property was never set, the string "60" is returned.
		if(s==null)return "60";// default timeout value
		return s;
	}
	
	public static boolean findPassword() {
		String url = OrbPropertyUtil.getWorkbenchInstance().getOrb_root_path();
		// A null or empty path returns false without opening anything. True is returned once a
		// browse was attempted, even if browse threw an IOException.
		if (StringUtil.isStringEmptyOrNull(url)) 
			return false;
		try { 
			Desktop.getDesktop().browse(URI.create(url));
		} catch (IOException e1) { 
		}
		 
		return true;
	}
	
	public static void setOrbRememberedUserName(String userName) {
		GlobalParams.getParams().setProperty(REMEMBERED_ORB_NAME, userName);
	}

	public static String getOrbRememberedUserName(){
		return GlobalParams.getParams().getProperty(OrbLoginUtil.REMEMBERED_ORB_NAME);
	}

	public static void setOrbRememberedPassword(String password){
		try {
			GlobalParams.getParams().setProperty(OrbLoginUtil.REMEMBERED_ORB_PASSWORD, AESUtils.encrypt(password, seed));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getOrbRememberedPassword(){
		String password =  GlobalParams.getParams().getProperty(OrbLoginUtil.REMEMBERED_ORB_PASSWORD);
		// An unset property yields null without any decryption attempt.
		if(password==null)return null;
		try {
			return AESUtils.decrypt( password, seed);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void setAutoLogin(boolean autoLogin) {
		GlobalParams.getParams().setBoolParam(OrbLoginUtil.AUTOLOGIN_ORB, autoLogin);
	}

	public static boolean getAutoLogin(){
		// Defaults to false when the flag was never stored.
		return GlobalParams.getParams().getBoolParam(OrbLoginUtil.AUTOLOGIN_ORB, false);
	}

	
	
}
