/*
 * Keeps one user session against a remote auth endpoint and exposes it through IOrbService. Login
 * posts the credentials, builds a LoginUser from the JSON reply, logs out any earlier session,
 * stores the new user with its password, applies the server's heartbeat interval and starts a
 * HeartBeatRefreshThread. Logout and refreshHeartBeat post the user id, a MAC value and the token
 * to sibling URLs built from the same root and auth path. The request methods return 0 on success
 * and a non-zero code otherwise, and most failures also record a message for getLastErrorMessage.
 */
package com.drametia.orb.service;

import com.alibaba.fastjson.JSONObject;
import com.drametia.atom.comm.annotation.HCommService;
import com.drametia.atom.comm.util.MacManager;
import com.drametia.atom.constants.application.ApplicationInfo;
import com.drametia.atom.constants.application.VersionInfo;
import com.drametia.atom.constants.file.OrbPropertyUtil;
import com.drametia.atom.systemparam.GlobalParams;
import com.drametia.authorization.model.LoginUser;
import com.drametia.orb.IOrbService;
import com.drametia.orb.ui.OrbLoginDialog;
import com.drametia.orb.util.HeartBeatRefreshThread;
import com.drametia.orb.util.UserInfoBuilder;
import com.drametia.support.http.HttpRuntimeException;
import com.drametia.support.http.RequestInvoker;
import com.drametia.support.platform.PlatFormUtil;
import com.drametia.support.sharememeory.ISMCallback;
import com.drametia.support.sharememeory.annotation.SMService;
import com.drametia.support.tools.FileUtil;
import com.drametia.support.tools.NumberUtil;
import com.drametia.support.tools.StringUtil;
import com.drametia.support.tuple.Tuple;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.json.JSONObjectUtil;

@SMService(name = "OrbService")
@HCommService(name = "OrbService", priority = 20)
public class OrbServiceImp implements IOrbService, ISMCallback {

	/**
	 * Last path segment of each endpoint URL, appended after the configured root path and auth
	 * path.
	 */
	private static final String LOGIN_METHOD = "login";
	private static final String LOGOUT_METHOD = "logout";
	private static final String REFRESH_METHOD = "refresh";

	/** 无法连接ORB系统 **/
	public final static int ERROR_CON_SERVER = -1;
	/**
	 * Message stored in error whenever a request cannot be posted, paired with ERROR_CON_SERVER.
	 */
	public final static String ERROR_CON_SERVER_MSG = "无法连接海迈数智造价平台";
	/** 用户信息错误 **/
	public final static int ERROR_USER = -4;
	/** 注册心跳失败 **/
	public final static int ERROR_REGISTER_FAILE = -5;
	/** 刷新心跳失败 **/
	public final static int ERROR_REFRESH_FAILE = -6;
	/** 登出失败 **/
	public final static int ERROR_LOGOUT_FAILE = -7;

	/**
	 * Fallback guid sent at login when the workbench version info is missing or has an empty guid.
	 */
	private static String GUID = "8D5962AD-B4E8-4DA5-87C1-159ED936AB66";
	
	/** 错误 **/
	private String error = null;
	
	/**
	 * Started by a successful login and stopped by logout, which also sets it back to null.
	 */
	private HeartBeatRefreshThread heartBeatRefreshThread;
	
	/**
	 * An empty LoginUser means nobody is logged in; showLogin and login test this by whether the
	 * id is empty.
	 */
	private LoginUser curLoginUser = new LoginUser();

	/**
	 * Heartbeat interval in minutes, turned into milliseconds as step * 60 * 1000, so the default
	 * 1 gives 60000; only a positive heartBeatStep from a login reply replaces it.
	 */
	private int heartBeatStep = 1;

	@Override
	public boolean showLogin(Shell shell) {
		// The dialog opens only when no user id is held; an existing session returns true with no
		// UI, otherwise the result is whether the dialog closed with OK.
		String userId = curLoginUser.getId();
		if (StringUtil.isStringEmptyOrNull(userId)) {
			OrbLoginDialog dlg = new OrbLoginDialog(shell, false);
			if (dlg.open() == Dialog.OK) {
				return true;
			}else {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean changeUser(Shell shell) {	
		// Unlike showLogin, the dialog opens even when a user is already logged in, with true as
		// its second argument.
		OrbLoginDialog dlg = new OrbLoginDialog(shell, true);
		if (dlg.open() == Dialog.OK) {
			return true;
		}else {
			return false;
		}
	}
	
	@Override
	public boolean reLogin(Shell shell) {
		// Re-sends the name and password kept from the last successful login and ignores the
		// shell; only code 0 counts as success.
		if(login(curLoginUser.getName(), curLoginUser.getPassword()) == 0) {
			return true;
		}
		return false;
	}

	@Override
	public String getToken() {
		// These four getters turn a null or empty field into "" so callers never receive null.
		String token = curLoginUser.getToken();
		if (StringUtil.isStringEmptyOrNull(token)) {
			return "";
		}
		return token;
	}

	@Override
	public String getUserID() {
		String id = curLoginUser.getId();
		if (StringUtil.isStringEmptyOrNull(id)) {
			return "";
		}
		return id;
	}

	@Override
	public String getUserName() {
		String name = curLoginUser.getName();
		if (StringUtil.isStringEmptyOrNull(name)) {
			return "";
		}
		return name;
	}

	@Override
	public String getUserPassword() {
		String password = curLoginUser.getPassword();
		if (StringUtil.isStringEmptyOrNull(password)) {
			return "";
		}
		return password;
	}

	public static int getLoginTimeOut() {
		// The property is in seconds and becomes truncated milliseconds, so "1.5" gives 1500; a
		// value NumberUtil.isDouble rejects falls back to 2000 ms.
		String time = GlobalParams.getParams().getProperty("orbLoginTimeOut");
		if (NumberUtil.isDouble(time)) {
			return (int) (Double.valueOf(time) * 1000);
		}
		return 2000;
	}
	
	private Tuple<Integer,JSONObject> doLoginRequest(String userName, String password) {		
		
		// With no version info found, the version is sent empty and the guid falls back to GUID.
		VersionInfo lVerInfo = ApplicationInfo.fetchAppVersoin(PlatFormUtil.getWorkBenchPath());
		String version = ((lVerInfo == null) ? "": lVerInfo.getSimpleVersion()) ;
		String guid;
		if (lVerInfo == null || StringUtil.isStringEmptyOrNull(lVerInfo.getGuid())) {
			guid = GUID;
		}else {
			guid = lVerInfo.getGuid();
		}
		String mac = MacManager.getInstance().getMac();
		String methodURL = FileUtil.buildURL(new String[] {
				OrbPropertyUtil.getWorkbenchInstance().getOrb_root_path(), 
				OrbPropertyUtil.getWorkbenchInstance().getAuth_path(), 
				LOGIN_METHOD});
		
		RequestInvoker invoker = new RequestInvoker();
		invoker.connectTimeOut(getLoginTimeOut());
		List<NameValuePair> formList = new ArrayList<NameValuePair>();
		formList.add(new BasicNameValuePair("account", userName));
		formList.add(new BasicNameValuePair("password", password));
		formList.add(new BasicNameValuePair("guid", guid));
		formList.add(new BasicNameValuePair("version", version));
		formList.add(new BasicNameValuePair("mac", mac));
		String result = null;
		JSONObject json;
		// Only HttpRuntimeException maps to ERROR_CON_SERVER; in the returned tuple the left value
		// is the result code and the right holds the reply only on success.
		try {
			result = invoker.post(methodURL, formList);
		} catch (HttpRuntimeException e) {
			error = ERROR_CON_SERVER_MSG;
			return new Tuple<Integer,JSONObject>(ERROR_CON_SERVER, null);
		}
		
		// A reply fastjson cannot parse is reported as ERROR_USER.
		try {
			json = JSONObject.parseObject(result);
		} catch (Exception e) {
			error = "用户信息错误";
			return new Tuple<Integer,JSONObject>(ERROR_USER, null);
		}
		
		// A non-zero server code is returned as is with its description as the message, so callers
		// may see server-defined codes beside the constants above.
		int code = JSONObjectUtil.getInt(json, "code");
		if (code != 0) {
			error = JSONObjectUtil.getString(json, "description");
			return new Tuple<Integer,JSONObject>(code, null);
		}
		return new Tuple<Integer,JSONObject>(0, json);
	}
	
	private boolean startHeartBeat() {
		// Step 3 gives 3 * 60 * 1000 = 180000 ms; the thread is started only for a positive
		// interval.
		long heartBeatTime = heartBeatStep * 60 * 1000;
		if(heartBeatTime > 0){
			heartBeatRefreshThread = new HeartBeatRefreshThread();
			heartBeatRefreshThread.setHeartBeatTime(heartBeatTime);
			Thread thread = new Thread(heartBeatRefreshThread);
			thread.start();
		}
		return true;
	}

	@Override
	public int login(String userName, String password) {
		// A failed request passes through unchanged, its message already set by doLoginRequest.
		Tuple<Integer, JSONObject> lResult = doLoginRequest(userName, password);
		if (lResult.left() != 0) {
			return lResult.left();
		}
		LoginUser loginUser = UserInfoBuilder.build(lResult.right());
		// A reply that UserInfoBuilder cannot turn into a user fails as ERROR_USER and leaves the
		// current session untouched.
		if (loginUser == null) {
			error = "用户信息错误";
			return ERROR_USER;
		}
		// The earlier session is logged out before curLoginUser is replaced, because logout reads
		// the id, token and MAC from curLoginUser; logout's result is ignored.
		if (!StringUtil.isStringEmptyOrNull(curLoginUser.getId())) {
			logout();
		}
		curLoginUser = loginUser;
		// The password is kept on the user so reLogin and getUserPassword can return it.
		curLoginUser.setPassword(password);
		// Runs before startHeartBeat so the thread started next uses the server's interval.
		setRefreshTimeOut(lResult.right());
		if (startHeartBeat()) {
			return 0;
		}
		return ERROR_REGISTER_FAILE;
	}

	private void setRefreshTimeOut(JSONObject json) {
		// Reads data.heartBeatStep; a missing data object or a step of 0 or less keeps the current
		// value, and a running thread is retimed to the new interval.
		JSONObject jsonObject = JSONObjectUtil.getJSONObject(json, "data");
		if(jsonObject == null){
			return;
		}
		int newHeartBeatStep = JSONObjectUtil.getInt(jsonObject, "heartBeatStep");
		heartBeatStep = newHeartBeatStep > 0 ? newHeartBeatStep : heartBeatStep;
		if(heartBeatRefreshThread != null){
			heartBeatRefreshThread.setHeartBeatTime(heartBeatStep * 60 * 1000);
		}
	}

	@Override
	public int logout() {
		// Token, id and MAC are all read before curLoginUser is reset below, so the request still
		// carries the old session's values.
		String token = curLoginUser.getToken();
		String useId = curLoginUser.getId();
		if (StringUtil.hasEmpty(new String[] { useId, token })) {
			return ERROR_LOGOUT_FAILE; //表示没有登录还能取消登录，客户端操作不合理
		}

		String methodURL = FileUtil.buildURL(new String[] {
				OrbPropertyUtil.getWorkbenchInstance().getOrb_root_path(), 
				OrbPropertyUtil.getWorkbenchInstance().getAuth_path(), 
				LOGOUT_METHOD});
		
		RequestInvoker invoker = new RequestInvoker();
		invoker.connectTimeOut(getLoginTimeOut());
		List<NameValuePair> formList = new ArrayList<NameValuePair>();
		formList.add(new BasicNameValuePair("userId", useId));
		formList.add(new BasicNameValuePair("value", curLoginUser.getMac()));
		String result = null;
		
		JSONObject json;
		try {
			// The local session is cleared and the heartbeat thread stopped before the post, so the
			// user counts as logged out locally even if the request or the reply then fails.
			curLoginUser = new LoginUser();
			heartBeatRefreshThread.setWork(false);
			heartBeatRefreshThread = null;
			result = invoker.post(methodURL, formList, token);
		} catch (Exception e) {
			// Any exception in this block maps to ERROR_CON_SERVER, and the local session is
			// already cleared by then.
			error = ERROR_CON_SERVER_MSG;
			return ERROR_CON_SERVER;
		}
		
		try {
			json = JSONObject.parseObject(result);
		} catch (Exception e) {
			error = "登出错误";
			return ERROR_LOGOUT_FAILE;
		}		
		
		int code = JSONObjectUtil.getInt(json, "code");
		if (code != 0) {
			error = JSONObjectUtil.getString(json, "description");
			return code;
		}
		return 0;
	}
	
	@Override
	public int refreshHeartBeat() {
		// Sends the current id, a freshly read MAC value and the current token to the refresh
		// endpoint.
		String methodURL = FileUtil.buildURL(new String[] {
				OrbPropertyUtil.getWorkbenchInstance().getOrb_root_path(), 
				OrbPropertyUtil.getWorkbenchInstance().getAuth_path(), 
				REFRESH_METHOD});
		
		RequestInvoker invoker = new RequestInvoker();
		// Uses timeOut rather than connectTimeOut, with the same getLoginTimeOut value.
		invoker.timeOut(getLoginTimeOut());
		List<NameValuePair> formList = new ArrayList<NameValuePair>();
		formList.add(new BasicNameValuePair("userId", curLoginUser.getId()));
		formList.add(new BasicNameValuePair("value",  MacManager.getInstance().getMac()));
		String result = null;
		JSONObject json;
		// Any exception from the post maps to ERROR_CON_SERVER, while a reply that cannot be
		// parsed maps to ERROR_REFRESH_FAILE.
		try {
			result = invoker.post(methodURL, formList, curLoginUser.getToken());
		} catch (Exception e) {
			error = ERROR_CON_SERVER_MSG;
			return ERROR_CON_SERVER;
		}
		
		try {
			json = JSONObject.parseObject(result);
		} catch (Exception e) {
			error = "刷新心跳错误";
			return ERROR_REFRESH_FAILE;
		}
				
		int code = JSONObjectUtil.getInt(json, "code");
		if (code != 0) {
			error = JSONObjectUtil.getString(json, "description");
			return code;
		}
		return 0;
	}

	public int getHeartBeatStep() {
		return heartBeatStep;
	}

	@Override
	public String getLastErrorMessage() {
		// Success paths don't clear this, so it may still describe an earlier failed call.
		return error;
	}
}
