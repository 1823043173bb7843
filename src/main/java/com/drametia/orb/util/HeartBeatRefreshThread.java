/*
 * Polls the ORB service's heart-beat in a loop on its own thread, sleeping heartBeatTime
 * milliseconds between polls, and acts on the first non-zero status. A status of 1007 shows the
 * fixed forced-offline message with the password notice, while any other non-zero status shows the
 * service's last error message instead. doOffLineUser clears the work flag before it blocks on the
 * UI thread for the dialog, so the loop ends after its current sleep whether or not the user logs
 * in again. Until setHeartBeatTime is called the interval is zero.
 */
package com.drametia.orb.util;

import com.drametia.atom.comm.ServiceFactory;
import com.drametia.basic.ui.util.ShellUtils;
import com.drametia.orb.IOrbService;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class HeartBeatRefreshThread implements Runnable {
	private long heartBeatTime;

	private boolean work = true;

	private static final String OCCUPATION_MSG = "您的账号在另一地点登录，您被迫下线。";

	public void run() {
		while (work) {
			int status = refHeartBeat();
			
			// 1007: the account has been logged in elsewhere
			if(status == 1007) {
				// Passing true makes the dialog add the password-leak warning and the
				// change-password link.
				doOffLineUser(OCCUPATION_MSG, true);
			} else if(status != 0){
				IOrbService orbService = ServiceFactory.createService(IOrbService.class);
				doOffLineUser(orbService.getLastErrorMessage(), false);
			}
			try {
				// An interrupt during the sleep leaves the loop at once; apart from that, the loop
				// ends only when work turns false.
				Thread.sleep(heartBeatTime);
			} catch (InterruptedException e) {
				break;
			}

		}
	}

	/**
	 * A service is fetched from the factory on every call; run treats 0 as a healthy beat.
	 */
	public static int refHeartBeat() {
		IOrbService orbService = ServiceFactory.createService(IOrbService.class);
		return orbService.refreshHeartBeat();
	}

	private void doOffLineUser(final String msg, final boolean createModifyPwd) {
		// Cleared before the dialog opens, so even a successful reLogin does not resume polling.
		work = false; 
		
		// syncExec blocks this thread until the dialog closes, because SWT widgets may only be
		// built on the UI thread.
		Display.getDefault().syncExec(new Runnable() {			
			@Override
			public void run() {
				IOrbService userLoginService = ServiceFactory.createService(IOrbService.class);
				OccupyOffLineDialog dialog = new OccupyOffLineDialog(ShellUtils.getActiveShell(), msg, createModifyPwd);
				int result = dialog.open();
				if (result == Window.OK) {
					if(!userLoginService.reLogin(ShellUtils.getActiveShell())) {
						userLoginService.logout();
						work = false;
					}
				} else {
					userLoginService.logout();
					work = false; 
				}
				
			}
		});
		
	}

	public void setHeartBeatTime(long heartBeatTime) {
		this.heartBeatTime = heartBeatTime;
	}

	public boolean isWork() {
		return work;
	}

	public void setWork(boolean work) {
		this.work = work;
	}
	
	
}
