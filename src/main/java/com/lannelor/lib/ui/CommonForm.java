package com.lannelor.lib.ui;

import com.lannelor.lib.common.Locale;
import com.lannelor.lib.common.Log;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

/**
 * Form with an OK command, plus CANCEL when a back screen exists. Subclasses override acceptNotify
 * and onBack.
 */
public class CommonForm extends Form implements CommandListener {
	
	protected AbstractScreen parentScreen;
	
	protected boolean errorShown = false;
	
	protected Command backCommand;

	protected String title;
	
	protected Command okCommand;
	
	protected Locale locale;
	
	public CommonForm(String title, AbstractScreen parent) {
		super(title);
		Log.write("Creating form "+this);
		this.title = title;
		this.parentScreen = parent;
		// Called before the OK command is built because its label needs the locale; subclasses
		// override it to create their own commands.
		this.initLocale();
		// Without a back command of the subclass's own, a CANCEL command leads to the back screen.
		if (backCommand == null && parent != null) {
			backCommand = new Command(locale.getString("CANCEL"), Command.SCREEN, 1);
			addCommand(backCommand);
		}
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

  public void setTicker(Ticker ticker) {
    super.setTicker(ticker);
  }
	
	public void clear() {
		this.deleteAll();
	}
	
	public void showBackScreen() {
		if(this.parentScreen!=null) {
			this.parentScreen.show();
		}
	}
	
	protected void acceptNotify() {
		
	}
	
	protected void onBack() {
		this.showBackScreen();
	}
	
	public void commandAction(Command command, Displayable disp) {
        // Commands are compared by identity, so only these two instances are handled here; any
        // other command does nothing.
        if(command==this.backCommand) {
        	this.onBack();
        } else if(command==this.okCommand) {
        	this.acceptNotify();
        }
	}
	
	/**
	 * errorShown is set here and is cleared only in the constructor (and by subclasses). The
	 * message is shown on the ErrorScreen, whose Fire returns to this form.
	 */
	public void showError(String message) {
		this.errorShown = true;
		int last = message.length() - 1;
		if(message.charAt(last)=='\uffff') {
			message = message.substring(0, last);
		}
		UIManager.showError(message);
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
		UIManager.show(this);
	}
	
	public void setParent(AbstractScreen parent) {
		this.parentScreen = parent;
	}
}
