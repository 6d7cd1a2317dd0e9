/*
 * Form that runs a network request behind a progress form. startRequest clears responseOk, records
 * the address, shows a progress form whose Cancel command reports back here, and starts a
 * NetProcess with this form as callback. setResponse accepts the first non-empty reply. Cancelling
 * stops the process and redisplays this form, and errors raised after that are not shown.
 */
package com.lannelor.lib.ui;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.net.INetCallback;
import com.lannelor.lib.net.NetProcess;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

public class NetForm extends CommonForm implements INetCallback {
	
	protected Command cancelCommand;
	
	public NetProcess process;
	
	public VisualScreen processCanvas;
	
	protected boolean cancelled;
	
	protected String address;
	
	protected boolean responseOk;
	
	public NetForm(String name, VisualScreen errorCanvas,
			VisualScreen processCanvas) {
		// The error screen becomes the parent that showBackScreen returns to.
		super(name, errorCanvas);
		this.processCanvas = processCanvas;
	}
	
	/**
	 * CommonForm's constructor calls this before NetForm's constructor body runs, so cancelCommand
	 * already exists when showProgress needs it.
	 */
	protected void initLocale() {
		super.initLocale();
		this.cancelCommand = new Command(this.locale.getString("CANCEL"), Command.SCREEN, 1);
	}
	
	public void showError(String message) {
		// This form is shown and the request stopped before any message appears; after a user
		// cancel the message is dropped and the form stays current.
		this.show();
    	this.stopProcess();
		if(!this.cancelled) {
			super.showError(message);
		}
	}
	
	protected final void startRequest(String address) {
		this.responseOk = false;
		this.address = address;
		this.showProgress(this.cancelCommand);
		this.process = new NetProcess(this, address, 0, true);
	}

    /**
     * The progress form uses this form as its listener, so its Cancel command reaches
     * commandAction below.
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
	
	public void setResponse(byte[] responseBytes, String charset) {
		
	}

	public void setResponse(StringBuffer response) {
		try {
			// Only the first response after startRequest is checked; once responseOk is set or the
			// user has cancelled, later calls do nothing. An empty body becomes an error whose
			// text is the NetEmptyPage string followed by the address.
			if(!this.responseOk
				&& !this.cancelled) {
				if(response.toString().equals("")) {
					throw new Exception(UIManager.getLocale().getString("NetEmptyPage")+this.address);
				}
				this.responseOk = true;
			}
	    }
	    catch (Exception ex) {
	    	this.showError(ex.getMessage());
	    	return;
	    }
	}

	public final void stopProcess() {
		if(this.process!=null) {
			this.process.stop();
		}
	}

	public final void showBackScreen() {
		this.stopProcess();
		if(this.parentScreen!=null) {
			this.parentScreen.show();
		}
	}

    public final void showParentScreen() {
        if (processCanvas != null) processCanvas.show();
    }
	
	protected void onBack() {
		this.showBackScreen();
	}

	
	public void commandAction(Command command, Displayable disp) {
	    if (command == cancelCommand) {
	    	cancelled = true;
	    	stopProcess();
	    	show();
	    }
	    // cancelCommand is its own Command object, distinct from backCommand and okCommand, so the
	    // superclass does nothing further for it.
	    super.commandAction(command, disp);
	}
	
}
