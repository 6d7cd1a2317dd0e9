package com.lannelor.lib.ui;

import com.lannelor.lib.common.Locale;
import com.lannelor.lib.common.Log;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class CommonForm extends Form implements CommandListener {
	
	protected AbstractScreen parentScreen;
	
	protected boolean errorShown = false;
	
	protected Command backCommand;

	protected String title;
	
	private Command okCommand;
	
	protected Locale locale;
	
	protected CommonForm(String title, AbstractScreen parent) {
		super(title);
		Log.write("Creating form "+this);
		this.title = title;
		this.parentScreen = parent;
		// Called before the OK command is built because its label needs the locale; subclasses
		// override it to create their own commands.
		this.initLocale();
		this.okCommand = new Command(locale.getString("OK"), Command.SCREEN, 2);
		this.addCommand(this.okCommand);
		this.setCommandListener(this);
		this.errorShown = false;
	}
	
	protected void initLocale() {
		this.locale = UIManager.getLocale();
	}
	
	public void setSrcTitle(String title) {
		super.setTitle(title);
	}
	
	public void clear() {
		this.deleteAll();
	}
	
	protected void goBack() {
		if(this.parentScreen!=null) {
			this.parentScreen.show();
		}
	}
	
	protected void acceptNotify() {
		
	}
	
	protected void onBack() {
		this.goBack();
	}
	
	public void commandAction(Command command, Displayable disp) {
        if(command==this.backCommand) {
        	this.onBack();
        } else if(command==this.okCommand) {
        	this.acceptNotify();
        }
	}
	
	public void showError(String message) {
		this.errorShown = true;
		int len = message.length() - 1;
		if(message.charAt(len)=='\uffff') {
			message = message.substring(0, len);
		}
		Alert alert = new Alert(this.locale.getString("ERROR"), message, null, AlertType.ERROR);
		alert.setTimeout(Alert.FOREVER);
		UIManager.getDisplay().setCurrent(alert);
	}
	
	public void setStatus(String status) {
		
	}
	
	/**
	 * Whitespace-only input counts as blank.
	 */
	protected static boolean isBlank(TextField tf) {
		boolean res = false;
		String str = tf.getString().trim();
		if(str.equals("")) {
			res = true;
		}
		return res;
	}
	
	public void show() {
		UIManager.getDisplay().setCurrent(this);
	}
	
	public void setParent(AbstractScreen parent) {
		this.parentScreen = parent;
	}
}
