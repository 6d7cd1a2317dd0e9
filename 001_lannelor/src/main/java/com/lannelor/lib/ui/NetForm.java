package com.lannelor.lib.ui;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.net.INetCallback;
import com.lannelor.lib.net.NetProcess;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

public class NetForm extends CommonForm implements INetCallback {
	
	private Command cancelCommand;
	
	private NetProcess process;
	
	protected boolean cancelled;
	
	protected String address;
	
	protected boolean responseOk;
	
	protected NetForm(String name, VisualScreen errorCanvas,
			VisualScreen processCanvas) {
		// The error screen becomes the parent that goBack returns to.
		super(name, errorCanvas);
	}
	
	protected void initLocale() {
		super.initLocale();
		// cancelCommand has no field initializer, so this value, set during the superclass
		// constructor, is kept.
		this.cancelCommand = new Command(this.locale.getString("CANCEL"), Command.SCREEN, 1);
	}
	
	public void showError(String str) {
		// The form is shown and the request stopped first; an error after a user cancel is not
		// displayed.
		this.show();
    	this.cancelProcess();
		if(!this.cancelled) {
			super.showError(str);
		}
	}
	
	protected final void startRequest(String address) {
		this.responseOk = false;
		this.address = address;
	    Command cmdCancel = this.cancelCommand;
	    NetForm q = this;

    	Log.write("Show process: "+q.title);
		q.cancelled = false;

		String msg = UIManager.getLocale().getString("NET_PROCESS");
		Form form = new Form(q.title);
		// The progress form reports to this form, so its Cancel command reaches commandAction
		// below.
		form.setCommandListener(q);
		form.addCommand(cmdCancel);
		Gauge g = new Gauge (msg, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING);
		form.append(g);
		UIManager.getDisplay().setCurrent(form);

		this.process = new NetProcess(this, address, 0, true);
	}
	
	public void setResponse(byte[] responseBytes, String charset) {
		
	}

	public void setResponse(StringBuffer response) {
		try {
			// Only the first response of an uncancelled request counts; an empty page is reported
			// through showError with the address appended.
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

	private void cancelProcess() {
		if(this.process!=null) {
			this.process.stop();
		}
	}

	protected final void goBack() {
		this.cancelProcess();
		if(this.parentScreen!=null) {
			this.parentScreen.show();
		}
	}
	
	protected void onBack() {
		this.goBack();
	}

	
	public void commandAction(Command command, Displayable disp) {
	    if (command == cancelCommand) {
	    	NetForm q = this;
	    	// cancelled is set before stopping so errors raised by the stopped process stay
	    	// hidden; the command then also passes to the superclass handler.
	    	q.cancelled = true;
	    	q.cancelProcess();
	    	q.show();
	    }
	    super.commandAction(command, disp);
	}
	
}
