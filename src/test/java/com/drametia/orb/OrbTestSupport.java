/*
 * Shared setup for the test classes. The Display is created on the test thread, so dialogs and
 * timers run there. The server and the activator start only once per JVM, because the static
 * `server` stays set across classes. Every class points the settings at that server's port again,
 * and every test starts logged out with auto login off. `post` sends forms straight to the
 * server's /auth/ pages, bypassing the plug-in, to check or change sessions.
 */
package com.drametia.orb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.drametia.atom.comm.ServiceFactory;
import com.drametia.atom.comm.util.MacManager;
import com.drametia.atom.constants.file.OrbPropertyUtil;
import com.drametia.orb.util.OrbLoginUtil;
import com.drametia.support.http.RequestInvoker;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import stubs.OrbServer;

/** Starts the server stand-in and the plug-in once, as the workbench does, and points the plug-in at the server. */
abstract class OrbTestSupport {
	/**
	 * Sent as "value" in refresh and logout, so those requests match this client's session.
	 */
	static final String MAC = MacManager.getInstance().getMac();

	static HttpServer server;

	static String root;

	static IOrbService orb;

	@BeforeAll
	static void startPlugin() throws Exception {
		// Creating the Display here makes the test thread the UI thread that SWT widgets require.
		Display.getDefault();
		// Static fields outlive a test class, so a later class reuses the same server and started
		// plug-in.
		if (server == null) {
			server = OrbServer.start(0, 2);
			// The port is read back from the bound server.
			root = "http://localhost:" + server.getAddress().getPort();
			new OrbActivator().start(null);
		}
		// Reset for every class because tests change the address.
		OrbPropertyUtil.getWorkbenchInstance().setOrb_root_path(root);
		orb = ServiceFactory.createService(IOrbService.class);
	}

	@BeforeEach
	void nobodyLoggedIn() {
		// Result ignored: -7 when nobody is logged in.
		orb.logout();
		// Keeps showLogin from logging in on its own with remembered values.
		OrbLoginUtil.setAutoLogin(false);
	}

	static void login(String name, String password) throws InterruptedException {
		assertEquals(0, orb.login(name, password));
		settle();
	}

	/** Lets the heartbeat thread that a login starts send its first refresh. */
	static void settle() throws InterruptedException {
		// A fixed 500 ms; a first refresh that takes longer is not waited for.
		Thread.sleep(500);
	}

	/** A request of another client straight to the server stand-in; returns the reply's code. */
	static int post(String method, String token, String... pairs) {
		List<NameValuePair> form = new ArrayList<>();
		// Pairs alternate name and value; an odd count throws on the last name.
		for (int i = 0; i < pairs.length; i += 2) {
			form.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		// Reads "code" from the JSON reply; fastjson's getIntValue gives 0 when the key is absent.
		return JSONObject.parseObject(new RequestInvoker().post(root + "/auth/" + method, form, token)).getIntValue("code");
	}

	/** An address where nothing listens. */
	static String closedAddress() throws IOException {
		// Binding port 0 takes a free port; closing the socket leaves nothing listening there.
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://localhost:" + socket.getLocalPort();
		}
	}

	static int loginElsewhere() {
		// The MAC "elsewhere" makes the server treat this as another client; a null token sends no
		// token header.
		return post("login", null, "account", "zhangsan", "password", "123456", "mac", "elsewhere");
	}

	/** 0 while the server still holds the session of that user and token. */
	static int session(String userId, String token) {
		return post("refresh", token, "userId", userId, "value", MAC);
	}
}
