/*
 * Edits the connection settings: the server address, the web address and the login timeout in
 * seconds. createDialogArea builds the two groups, then setValue fills them from the workbench
 * OrbPropertyUtil instance and OrbLoginUtil. okPressed checks the timeout text first, then the
 * server and web address results, and reports only the first failure. Nothing is written until
 * every check passes; then all three values are stored, the config is saved and the dialog closes.
 */
package com.drametia.orb.ui;

import com.drametia.atom.constants.file.OrbPropertyUtil;
import com.drametia.basic.ui.util.CommonDialog;
import com.drametia.basic.ui.util.DialogAssistant;
import com.drametia.basic.ui.util.DialogUtil;
import com.drametia.basic.ui.widget.VerifyComposite;
import com.drametia.basic.ui.widget.VerifyResult;
import com.drametia.orb.util.OrbLoginUtil;
import com.drametia.support.tools.NumberUtil;
import com.drametia.support.tools.StringUtil;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class OrbSettleDialog extends CommonDialog {

    private Label loginTimeOut;


    private Spinner loginTime;

    private Label loginTimeUnit;

    private VerifyComposite vCmpSvrAddr;

    private VerifyComposite vCmpWebAddr;

    public OrbSettleDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        createMain(composite);


        // Must run after createMain, because it writes into the widgets createMain creates.
        setValue();
        return composite;
    }

    private void createMain(Composite composite) {

        Group grpAddr = new Group(composite, SWT.NONE);
        grpAddr.setText("数智造价平台");
        grpAddr.setLayoutData(new GridData(GridData.FILL_BOTH));
        GridLayoutFactory.fillDefaults().spacing(5, 8).margins(20, 5).applyTo(grpAddr);

        vCmpSvrAddr = new VerifyComposite(grpAddr, "服务器地址", "请输入以http://开头的服务器地址……", SWT.NONE) {
            @Override
            protected void verifyInput(VerifyResult result, String value) {
                if (StringUtil.isStringEmptyOrNull(value)) {
                    result.setComplete(false);
                    result.setMsg("服务器地址不能为空。");
                    return;
                }
                if (!value.startsWith("http://")) {
                    result.setComplete(false);
                    result.setMsg("请输入以http://开头的服务器地址。");
                    return;
                }

                result.setComplete(true);
                result.setMsg("");
            }
        };

        vCmpWebAddr = new VerifyComposite(grpAddr, "　网页地址", "请输入以http://开头的服务器地址……", SWT.NONE) {
            @Override
            protected void verifyInput(VerifyResult result, String value) {
                if (StringUtil.isStringEmptyOrNull(value)) {
                    result.setComplete(false);
                    result.setMsg("服务器地址不能为空。");
                    return;
                }
                if (!value.startsWith("http://")) {
                    result.setComplete(false);
                    result.setMsg("请输入以http://开头的网页地址。");
                    return;
                }

                result.setComplete(true);
                result.setMsg("");
            }
        };


        Group grpTimeout = new Group(composite, SWT.NONE);
        grpTimeout.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Three columns hold the label, the spinner and the seconds unit on one row.
        GridLayoutFactory.fillDefaults().numColumns(3).spacing(5, 8).margins(38, 5).applyTo(grpTimeout);
        grpTimeout.setText("连接设置");

        loginTimeOut = new Label(grpTimeout, SWT.NONE);
        loginTimeOut.setText("超时时间");

        loginTime = new Spinner(grpTimeout, SWT.BORDER);
        loginTime.setLayoutData(new GridData(100, SWT.DEFAULT));
        // Limits the selection to whole seconds from 0 to 120.
        loginTime.setMaximum(120);
        loginTime.setMinimum(0);
        loginTime.setIncrement(1);

        loginTimeUnit = new Label(grpTimeout, SWT.NONE);
        loginTimeUnit.setText("秒");

    }

    private void setValue() {
        vCmpSvrAddr.setValue(OrbPropertyUtil.getWorkbenchInstance().getOrb_root_path());
        vCmpWebAddr.setValue(OrbPropertyUtil.getWorkbenchInstance().getOrb_web_root_path());

        String orbLoginTimeOut = OrbLoginUtil.getOrbLoginTimeOut();
        // A stored timeout is applied only if it parses as an int; otherwise the spinner keeps its
        // initial selection, and a value outside 0 to 120 is clamped by the Spinner.
        if (NumberUtil.isInt(orbLoginTimeOut)) {
            loginTime.setSelection(Integer.parseInt(OrbLoginUtil.getOrbLoginTimeOut()));
        }
    }

    @Override
    protected void okPressed() {
        // Checks the spinner's text rather than its selection, so the typed text is what is tested
        // and stored.
        if(StringUtil.isStringEmptyOrNull(loginTime.getText())) {
            DialogAssistant.openInfomation("超时时间不能为空!");
            return;
        }
        if(!NumberUtil.isInt(loginTime.getText())) {
            DialogAssistant.openInfomation("超时时间必须为数字!");
            return;
        }
        VerifyResult result = vCmpSvrAddr.getResult();
        if (!result.isComplete()) {
            DialogAssistant.openInfomation(result.getMsg());
            return;
        }

        result = vCmpWebAddr.getResult();
        if (!result.isComplete()) {
            DialogAssistant.openInfomation(result.getMsg());
            return;
        }

        // The timeout goes to OrbLoginUtil, while both addresses go to the workbench property
        // instance, which saveOrbConfig then saves.
        OrbLoginUtil.setOrbLoginTimeOut(loginTime.getText());
        OrbPropertyUtil.getWorkbenchInstance().setOrb_root_path(vCmpSvrAddr.getValue());
        OrbPropertyUtil.getWorkbenchInstance().setOrb_web_root_path(vCmpWebAddr.getValue());
        OrbPropertyUtil.getWorkbenchInstance().saveOrbConfig();
        super.okPressed();
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("设置");
    }

    @Override
    protected Point getInitialLocation(Point initialSize) {
        // Centred on the desktop rather than on the parent shell.
        return DialogUtil.getDesktopCenterInitialLocation(initialSize);
    }

}
