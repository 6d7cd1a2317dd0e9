package com.lannelor.lib.ui;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.net.INetCallback;
import com.lannelor.lib.net.NetProcess;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * Form for a network request. It stops the process on error or cancel, and hides errors once the
 * user has cancelled.
 */
public class NetForm extends CommonForm implements INetCallback {
    public NetProcess process;
    public VisualScreen parentScreen;
    public boolean cancelled;
    public String address;
    public boolean responseReceived;

    public NetForm(String title, VisualScreen backScreen, VisualScreen parent) {
        super(title, backScreen);
        parentScreen = parent;
    }

    /**
     * The process is stopped first. No error screen is shown if onCancel already ran.
     */
    public void showError(String err) {
        stopProcess();
        if (!cancelled) {
            super.showError(err);
        }
    }

    /**
     * The progress form uses this form as its listener. The given command therefore reaches
     * commandAction, but it is handled only if it is the same instance as cancelCommand.
     */
    public final void showProgress(Command cancel) {
        Log.write("Show process: " + title);
        cancelled = false;
        String text = UIManager.getLocale().getString("NET_PROCESS");
        Form f = new Form(title);
        f.setCommandListener(this);
        f.addCommand(cancel);
        f.append(new Gauge(text, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
        UIManager.getDisplay().setCurrent(f);
    }

    public void setResponse(byte[] data, String contentType) {
    }

    public void setResponse(StringBuffer resp) {
        // Only the first response counts, and only while not cancelled. An empty body reports
        // NetEmptyPage with the address and leaves responseReceived false.
        if (!responseReceived && !cancelled) {
            try {
                if (resp.toString().equals(""))
                    throw new Exception(UIManager.getLocale().getString("NetEmptyPage") + address);
                responseReceived = true;

            } catch (Exception e) {
                showError(e.getMessage());
            }
        }
    }

    public final void stopProcess() {
        if (process != null) {
            process.stop();
        }
    }

    public final void showBackScreen() {
        stopProcess();
        if (backScreen != null) backScreen.show();
    }

    public final void showParentScreen() {
        if (parentScreen != null) parentScreen.show();
    }

    /**
     * cancelled is set before the process stops, so errors raised by stopping are not shown.
     */
    public void onCancel() {
        cancelled = true;
        showBackScreen();
    }
}
