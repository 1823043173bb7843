/*
 * Turns a login response JSON into a LoginUser. It reads userId, userName and token from the
 * response's "data" object and stamps the local MAC address obtained from MacManager.
 */
package com.drametia.orb.util;

import com.alibaba.fastjson.JSONObject;
import com.drametia.atom.comm.util.MacManager;
import com.drametia.authorization.model.LoginUser;

import org.json.JSONObjectUtil;

/**
 * 解析数据工厂类
 * 
 */
public class UserInfoBuilder {

	public static LoginUser build(JSONObject jsonObject) {
		// Each call uses a fresh builder instance and fetches the MAC address anew.
		return new UserInfoBuilder().readUserInfo(jsonObject, MacManager.getInstance().getMac());
	}
	
	/**
	 * 获取用户信息分解
	 * 
	 * @param jsonObject
	 * @param mac
	 * @return LoginUser
	 */
	private  LoginUser readUserInfo(JSONObject jsonObject, String mac)  { 
			
			
			JSONObject user = JSONObjectUtil.getJSONObject(jsonObject, "data");
			
			// A response with no "data" object yields null, so callers must check the result.
			if(user == null) {
				return null;
			}
			
			LoginUser userInfo = new LoginUser();
			userInfo.setId(JSONObjectUtil.getString(user, "userId"));
			userInfo.setName(JSONObjectUtil.getString(user, "userName"));
			userInfo.setToken(JSONObjectUtil.getString(user, "token"));
			userInfo.setMac(mac);
			
		return userInfo;	
		
	}

}
