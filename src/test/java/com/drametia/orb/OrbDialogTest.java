/*
 * These tests drive the plug-in's real SWT dialogs from the default Display, which runs on the
 * test thread. Before each call that opens a dialog, `when` queues a timer poll. The poll runs
 * inside the dialog's own event loop, finds the visible shell by its title and acts on its widgets
 * as a user would. Widgets are picked by walking the shell's control tree in order and taking the
 * nth of a type. Buttons drawn as CLabel are found by tooltip and fired with MouseDown. `notice`
 * closes each message box and keeps its text in `notices`, which the tests compare at the end.
 */
package com.drametia.orb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drametia.atom.constants.file.OrbPropertyUtil;
import com.drametia.atom.systemparam.GlobalParams;
import com.drametia.orb.util.HeartBeatRefreshThread;
import com.drametia.orb.util.OrbLoginUtil;
import com.drametia.support.platform.PlatFormUtil;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** Drives the real dialogs from the display's event loop, as a user would. */
class OrbDialogTest extends OrbTestSupport {
	/**
	 * Title of the login shell; `when` compares it exactly against Shell.getText.
	 */
	static final String LOGIN = "示例数智造价平台";

	/**
	 * Message texts in the order the boxes appeared. JUnit makes a new instance for each test
	 * method, so every test starts with an empty list.
	 */
	final List<String> notices = new ArrayList<>();

	@Test
	void showLoginAsksOnlyWhenNobodyIsLoggedIn() throws Exception {
		// Queued before showLogin, so it fires from the login dialog's loop. Text 0 is the user
		// name, text 1 the password, and "登录" is the tooltip of the login CLabel.
		when(LOGIN, dialog -> {
			text(dialog, 0).setText("lisi");
			text(dialog, 1).setText("654321");
			click(dialog, "登录");
		});
		assertTrue(orb.showLogin(null));
		assertEquals("1002", orb.getUserID());
		settle();

		// The user is already logged in, so no dialog is expected here. If one did show, this poll
		// would close it and the assertTrue would fail.
		Runnable closer = when(LOGIN, Shell::close);
		assertTrue(orb.showLogin(null));
		orb.logout();
		OrbLoginUtil.setOrbRememberedUserName("zhangsan");
		OrbLoginUtil.setOrbRememberedPassword("123456");
		// With a remembered name and password and auto login on, showLogin is expected to log
		// zhangsan in (1001) without a dialog.
		OrbLoginUtil.setAutoLogin(true);
		assertTrue(orb.showLogin(null));
		// A negative delay cancels the pending timer. `poll` re-queues itself as `this`, so this
		// stops the whole chain. Without it, the poll would keep running and close login dialogs
		// in later tests.
		Display.getDefault().timerExec(-1, closer);
		assertEquals("1001", orb.getUserID());
		settle();
	}

	@Test
	void changeUserLogsTheOldUserOut() throws Exception {
		login("lisi", "654321");
		String token = orb.getToken();
		when(LOGIN, dialog -> {
			text(dialog, 0).setText("zhangsan");
			text(dialog, 1).setText("123456");
			click(dialog, "登录");
		});
		// Unlike showLogin, changeUser opens the dialog even though lisi is logged in.
		assertTrue(orb.changeUser(null));
		settle();
		assertEquals("zhangsan", orb.getUserName());
		// A nonzero code means the server no longer holds lisi's old session, so the change logged
		// lisi out.
		assertNotEquals(0, session("1002", token));
	}

	@Test
	void loginDialogRemembersTheUser() throws Exception {
		// Clears the remembered name, so the first click finds the name field empty.
		OrbLoginUtil.setOrbRememberedUserName("");
		when(LOGIN, dialog -> {
			// `notice` queues the box closer before the click, because the click blocks until the
			// box is closed.
			notice(() -> click(dialog, "登录"));
			text(dialog, 0).setText("zhangsan");
			text(dialog, 1).setText("wrong");
			// Enter in the password field submits just as the button does; the wrong password
			// gives the second message.
			notice(() -> enter(text(dialog, 1)));
			text(dialog, 1).setText("123456");
			// setSelection sends no Selection event in SWT, so the dialog sees this state only
			// when it submits. The checks below expect it to turn on both remembering and auto
			// login.
			control(dialog, Button.class, 0).setSelection(true);
			enter(text(dialog, 1));
		});
		assertTrue(orb.changeUser(null));
		settle();
		assertEquals(List.of("请输入示例数智造价平台用户名和密码", "账号或密码错误"), notices);
		assertEquals("zhangsan", OrbLoginUtil.getOrbRememberedUserName());
		assertTrue(OrbLoginUtil.getAutoLogin());
		// The stored value must differ from the typed password.
		assertNotEquals("123456", GlobalParams.getParams().getProperty(OrbLoginUtil.REMEMBERED_ORB_PASSWORD));

		List<String> filled = new ArrayList<>();
		// The reopened dialog should be filled from the remembered values; the test reads them,
		// then closes the dialog.
		when(LOGIN, dialog -> {
			filled.add(text(dialog, 0).getText());
			filled.add(text(dialog, 1).getText());
			click(dialog, "关闭");
		});
		assertFalse(orb.changeUser(null));
		assertEquals(List.of("zhangsan", "123456"), filled);
	}

	@Test
	void settingsRefuseBadAddressesAndSaveTheRest() throws Exception {
		// Nothing is expected to listen on port 1. The settings dialog saves the address anyway,
		// and the later login returns -1.
		String unreachable = "http://localhost:1";
		when(LOGIN, dialog -> {
			// Queued when the login dialog shows and before "设置" is clicked, so it runs from the
			// settings dialog's loop. Text 0 is the server address and text 1 the web address.
			when("设置", settings -> {
				text(settings, 0).setText("");
				// Each refused OK leaves the settings dialog open and raises one message box,
				// which `notice` closes.
				notice(() -> ok(settings));
				text(settings, 0).setText("ftp://localhost");
				notice(() -> ok(settings));
				text(settings, 0).setText(unreachable);
				text(settings, 1).setText("localhost");
				notice(() -> ok(settings));
				text(settings, 1).setText("http://localhost");
				// The first Spinner is the login timeout; it is saved as "5".
				control(settings, Spinner.class, 0).setSelection(5);
				ok(settings);
			});
			click(dialog, "设置");
			click(dialog, "关闭");
		});
		assertFalse(orb.changeUser(null));
		assertEquals(List.of("服务器地址不能为空。", "请输入以http://开头的服务器地址。", "请输入以http://开头的网页地址。"), notices);

		Properties saved = new Properties();
		// Reads the file directly to prove the address reached disk, not only memory.
		try (Reader reader = new FileReader(PlatFormUtil.getWorkBenchPath() + "/orb.properties")) {
			saved.load(reader);
		}
		assertEquals(unreachable, saved.getProperty("orb_root_path"));
		assertEquals("5", OrbLoginUtil.getOrbLoginTimeOut());
		assertEquals(-1, orb.login("zhangsan", "123456"));
		// Points the saved settings back at the test server, so later tests connect to it.
		OrbPropertyUtil.getWorkbenchInstance().setOrb_root_path(root);
		OrbPropertyUtil.getWorkbenchInstance().saveOrbConfig();
	}

	@Test
	void offlineNoticeOffersReLogin() throws Exception {
		login("zhangsan", "123456");
		String token = orb.getToken();
		// zhangsan signs in with another MAC, so this client's next heartbeat gets the
		// signed-elsewhere code (1007 in OrbServiceTest).
		loginElsewhere();
		when("下线通知", notice -> {
			// The signed-elsewhere notice carries a Link, and its first Button is pressed to log
			// in again.
			assertTrue(controls(notice).anyMatch(Link.class::isInstance));
			control(notice, Button.class, 0).notifyListeners(SWT.Selection, new Event());
		});
		runHeartBeat();
		settle();
		// A new token shows that the button logged in again, and a 0 refresh shows the new session
		// is live.
		assertNotEquals(token, orb.getToken());
		assertEquals(0, orb.refreshHeartBeat());

		// Any other code shows the server's message; closing the notice logs out.
		post("logout", orb.getToken(), "userId", orb.getUserID(), "value", MAC);
		when("下线通知", notice -> {
			notices.add(labels(notice));
			assertFalse(controls(notice).anyMatch(Link.class::isInstance));
			notice.close();
		});
		runHeartBeat();
		assertEquals(List.of("登录已失效，请重新登录"), notices);
		// An empty user id means closing this notice logged the plug-in out.
		assertEquals("", orb.getUserID());
	}

	/** Runs the action on the first visible shell of that title, polling from the event loop. */
	static Runnable when(String title, Consumer<Shell> action) {
		Display display = Display.getDefault();
		Runnable poll = new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					// isVisible skips shells that exist but are not yet open, or are hidden.
					if (title.equals(shell.getText()) && shell.isVisible()) {
						action.accept(shell);
						return;
					}
				}
				// Re-queues this same Runnable every 50 ms until a shell matches. It never stops
				// on its own, so callers cancel it with timerExec(-1, poll) when no shell is
				// expected.
				display.timerExec(50, this);
			}
		};
		display.timerExec(50, poll);
		return poll;
	}

	/** Does what opens a message box, and keeps and closes the box. */
	void notice(Runnable action) {
		// The box closer must be queued before the action, because the action blocks in the box's
		// loop until the box closes.
		when("提示", box -> {
			notices.add(labels(box));
			box.close();
		});
		action.run();
	}

	/**
	 * Runs one heartbeat pass on its own thread. The test thread does not join; it pumps display
	 * events, so any notice the heartbeat opens on the UI thread can show and be answered.
	 */
	static void runHeartBeat() throws InterruptedException {
		Thread thread = new Thread(new HeartBeatRefreshThread());
		thread.start();
		while (thread.isAlive()) {
			if (!Display.getDefault().readAndDispatch()) {
				// Sleeps 20 ms only when no event was waiting, so the loop does not spin.
				Thread.sleep(20);
			}
		}
	}

	/**
	 * Depth-first, each child before its descendants. For a shell holding composite A with Text
	 * t1, followed by Text t2, the order is [A, t1, t2], and text(shell, 1) is t2.
	 */
	static Stream<Control> controls(Composite parent) {
		return Arrays.stream(parent.getChildren()).flatMap(
				child -> child instanceof Composite ? Stream.concat(Stream.of(child), controls((Composite) child)) : Stream.of(child));
	}

	static <T extends Control> T control(Shell shell, Class<T> type, int index) {
		// Takes the index-th match counting from 0; get throws NoSuchElementException when fewer
		// match.
		return controls(shell).filter(type::isInstance).map(type::cast).skip(index).findFirst().get();
	}

	static Text text(Shell shell, int index) {
		return control(shell, Text.class, index);
	}

	static String labels(Shell shell) {
		// Joins all Label texts with no separator. CLabel extends Canvas, not Label, so tooltip
		// buttons add nothing.
		return controls(shell).filter(Label.class::isInstance).map(label -> ((Label) label).getText())
				.collect(Collectors.joining());
	}

	static void click(Shell shell, String toolTip) {
		// Sends only a MouseDown event, with no MouseUp.
		controls(shell).filter(c -> c instanceof CLabel && toolTip.equals(c.getToolTipText())).findFirst().get()
				.notifyListeners(SWT.MouseDown, new Event());
	}

	static void enter(Text text) {
		Event event = new Event();
		// '\r' is the character SWT reports for Enter; keyCode stays 0.
		event.character = '\r';
		text.notifyListeners(SWT.KeyDown, event);
	}

	static void ok(Shell dialog) {
		// Matches the button by the JFace OK label text and fires Selection on it.
		controls(dialog).filter(c -> c instanceof Button && IDialogConstants.OK_LABEL.equals(((Button) c).getText()))
				.findFirst().get().notifyListeners(SWT.Selection, new Event());
	}
}
