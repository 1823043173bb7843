/*
 * Contract for the user session: dialog-based login, credential login and logout returning int
 * codes, heartbeat refresh, current-user getters and the last error message; showLogin defaults to
 * true without opening anything.
 */
package com.drametia.orb;

import org.eclipse.swt.widgets.Shell;

public  interface IOrbService {
	public default boolean showLogin(Shell shell) {
		return true;
	}
	
	public boolean changeUser(Shell shell);
	
	public boolean reLogin(Shell shell);
	
	public String getToken();
	
	public String getUserID();

	public String getUserName();

	public String getUserPassword();

	public int login(String userName, String pwd);

	public int logout();
	
	public int refreshHeartBeat();
	
	public String getLastErrorMessage();
}
