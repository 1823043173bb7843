/*
 * These tests call the service directly, with no dialogs, and check its results and the server's
 * view through `session`. They cover: the single registered service, what a login keeps, the error
 * codes that leave the earlier session alone, logout, the heartbeat after a login elsewhere, the
 * activator's stop, and how the remembered password is stored. Each test starts logged out because
 * of OrbTestSupport's BeforeEach.
 */
package com.drametia.orb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drametia.atom.comm.ServiceFactory;
import com.drametia.atom.constants.file.OrbPropertyUtil;
import com.drametia.atom.systemparam.GlobalParams;
import com.drametia.orb.service.OrbServiceImp;
import com.drametia.orb.util.HeartBeatRefreshThread;
import com.drametia.orb.util.OrbLoginUtil;
import com.drametia.sec.aes.cipher.AESUtils;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class OrbServiceTest extends OrbTestSupport {
	@Test
	void startRegistersOneService() {
		assertTrue(orb instanceof OrbServiceImp);
		// The factory must return the instance fixed at startup, not a new one.
		assertSame(orb, ServiceFactory.createService(IOrbService.class));
	}

	@Test
	void loginHoldsUserAndHeartBeatStep() throws Exception {
		// Set before login because the heartbeat step is read after it; from "1.5" the step is
		// expected to be 2.
		OrbLoginUtil.setOrbLoginTimeOut("1.5");
		login("zhangsan", "123456");
		assertEquals("1001", orb.getUserID());
		assertEquals("zhangsan", orb.getUserName());
		assertEquals("123456", orb.getUserPassword());
		assertEquals(0, session("1001", orb.getToken()));
		assertEquals(2, ((OrbServiceImp) orb).getHeartBeatStep());
	}

	@Test
	void loginErrorsKeepPreviousUser() throws Exception {
		login("zhangsan", "123456");
		String token = orb.getToken();
		// The server code 1001 here is an error code, unrelated to the user id "1001".
		assertEquals(1001, orb.login("zhangsan", "wrong"));
		assertEquals("账号或密码错误", orb.getLastErrorMessage());

		// Nothing listens at that port, so the connection fails and login returns -1.
		OrbPropertyUtil.getWorkbenchInstance().setOrb_root_path(closedAddress());
		assertEquals(-1, orb.login("zhangsan", "123456"));
		assertEquals("无法连接海迈数智造价平台", orb.getLastErrorMessage());

		// No page of the server answers there, so the reply is not JSON.
		OrbPropertyUtil.getWorkbenchInstance().setOrb_root_path(root + "/none");
		assertEquals(-4, orb.login("zhangsan", "123456"));
		assertEquals("用户信息错误", orb.getLastErrorMessage());
		OrbPropertyUtil.getWorkbenchInstance().setOrb_root_path(root);
		// Restores the root before comparing, then checks that none of the failed logins replaced
		// the session's token.
		assertEquals(token, orb.getToken());
	}

	@Test
	void logoutEndsServerSession() throws Exception {
		login("lisi", "654321");
		String token = orb.getToken();
		assertEquals(0, orb.logout());
		assertEquals("", orb.getUserID());
		assertNotEquals(0, session("1002", token));
		// With nobody logged in, logout returns -7.
		assertEquals(-7, orb.logout());

		login("lisi", "654321");
		// Reads the private field by name, so renaming the field breaks this test.
		Field field = OrbServiceImp.class.getDeclaredField("heartBeatRefreshThread");
		field.setAccessible(true);
		HeartBeatRefreshThread heartBeat = (HeartBeatRefreshThread) field.get(orb);
		OrbPropertyUtil.getWorkbenchInstance().setOrb_root_path(closedAddress());
		// The logout request fails with -1, yet the heartbeat thread must still stop.
		assertEquals(-1, orb.logout());
		OrbPropertyUtil.getWorkbenchInstance().setOrb_root_path(root);
		assertFalse(heartBeat.isWork());
	}

	@Test
	void refreshHeartBeatUntilSignedInElsewhere() throws Exception {
		login("zhangsan", "123456");
		assertEquals(0, orb.refreshHeartBeat());
		assertEquals(0, loginElsewhere());
		assertEquals(1007, orb.refreshHeartBeat());
	}

	@Test
	void stopLogsOut() throws Exception {
		login("lisi", "654321");
		String token = orb.getToken();
		// A null context is passed; stopping must end the server session.
		new OrbActivator().stop(null);
		assertNotEquals(0, session("1002", token));
	}

	@Test
	void rememberedPasswordIsEncrypted() throws Exception {
		OrbLoginUtil.setOrbRememberedPassword("123456");
		assertNotEquals("123456", GlobalParams.getParams().getProperty(OrbLoginUtil.REMEMBERED_ORB_PASSWORD));
		assertEquals("123456", OrbLoginUtil.getOrbRememberedPassword());

		// Text encrypted with another seed cannot be read back, and the getter gives null instead
		// of throwing.
		GlobalParams.getParams().setProperty(OrbLoginUtil.REMEMBERED_ORB_PASSWORD, AESUtils.encrypt("123456", "other"));
		assertNull(OrbLoginUtil.getOrbRememberedPassword());
	}
}
