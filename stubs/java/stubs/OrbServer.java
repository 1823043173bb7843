package stubs;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ORB sign-in server (a sign-in service, not rebuilt): accounts come from
 * orb-accounts.properties; one session (token and mac) per account, which a later login of the same
 * account replaces. Arguments: port (8090), heartBeatStep in minutes (1).
 */
public class OrbServer {
	private final Properties accounts = new Properties();

	private final Map<String, String[]> sessions = new ConcurrentHashMap<>();

	private final int heartBeatStep;

	private OrbServer(int heartBeatStep) throws IOException {
		this.heartBeatStep = heartBeatStep;
		try (Reader reader = new InputStreamReader(OrbServer.class.getResourceAsStream("/orb-accounts.properties"),
				StandardCharsets.UTF_8)) {
			accounts.load(reader);
		}
	}

	public static HttpServer start(int port, int heartBeatStep) throws IOException {
		OrbServer orb = new OrbServer(heartBeatStep);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/auth/", orb::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
				args.length > 1 ? Integer.parseInt(args[1]) : 1);
		System.out.println("ORB server stand-in on http://localhost:" + server.getAddress().getPort() + "/auth");
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] keyValue = pair.split("=", 2);
			form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
					keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : null);
		}
		String method = exchange.getRequestURI().getPath().substring("/auth/".length());
		JSONObject reply = method.equals("login") ? login(form)
				: session(method, form.get("userId"), form.get("value"), exchange.getRequestHeaders().getFirst("token"));
		System.out.println(method + " " + form.getOrDefault("account", form.get("userId")) + " -> " + reply.get("code"));
		byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private JSONObject login(Map<String, String> form) {
		String[] account = accounts.getProperty(String.valueOf(form.get("account")), "").split(",");
		if (account.length < 2 || !account[0].equals(form.get("password"))) {
			return reply(1001, "账号或密码错误");
		}
		String token = UUID.randomUUID().toString();
		sessions.put(account[1], new String[] { token, form.get("mac") });
		JSONObject data = new JSONObject();
		data.put("userId", account[1]);
		data.put("userName", form.get("account"));
		data.put("token", token);
		data.put("heartBeatStep", heartBeatStep);
		JSONObject reply = reply(0, "");
		reply.put("data", data);
		return reply;
	}

	/** refresh and logout: the token must be the account's current one, sent from the same mac. */
	private JSONObject session(String method, String userId, String mac, String token) {
		String[] session = userId == null ? null : sessions.get(userId);
		if (session != null && !session[0].equals(token) && method.equals("refresh")) {
			return reply(1007, "您的账号在另一地点登录");
		}
		if (session == null || !session[0].equals(token) || !method.equals("refresh") && !method.equals("logout")) {
			return reply(1002, "登录已失效，请重新登录");
		}
		if (!session[1].equals(mac)) {
			return reply(1003, "登录设备不符");
		}
		if (method.equals("logout")) {
			sessions.remove(userId);
		}
		return reply(0, "");
	}

	private static JSONObject reply(int code, String description) {
		JSONObject reply = new JSONObject();
		reply.put("code", code);
		reply.put("description", description);
		return reply;
	}
}
