package stubs;

import com.drametia.atom.comm.ServiceFactory;
import com.drametia.orb.IOrbService;
import com.drametia.orb.OrbActivator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Stand-in for the platform's workbench that loads the plug-in (a host program, not rebuilt): it
 * starts the bundle, asks for the login on its main window, offers change user there, and stops
 * the bundle and ends the program when the window closes.
 */
public class Workbench {
	public static void main(String[] args) throws Exception {
		Display display = new Display();
		OrbActivator activator = new OrbActivator();
		activator.start(null);
		IOrbService orbService = ServiceFactory.createService(IOrbService.class);

		Shell shell = new Shell(display);
		shell.setText("Workbench");
		shell.setLayout(new RowLayout());
		Button changeUser = new Button(shell, SWT.PUSH);
		changeUser.setText("切换用户");
		changeUser.addListener(SWT.Selection, e -> orbService.changeUser(shell));
		shell.setSize(400, 200);
		shell.open();
		orbService.showLogin(shell);

		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		activator.stop(null);
		display.dispose();
		System.exit(0);
	}
}
