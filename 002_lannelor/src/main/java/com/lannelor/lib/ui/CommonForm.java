package com.lannelor.lib.ui;

import com.lannelor.lib.common.Log;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Ticker;

/**
 * Form with an OK command, plus CANCEL when a back screen exists. Subclasses override acceptNotify
 * and onCancel.
 */
public class CommonForm extends Form implements CommandListener {
  public VisualScreen backScreen;
  public String title;
  public boolean errorShown = false;
  public Command okCommand, cancelCommand;

  public CommonForm(String title, VisualScreen backScreen) {
    super(title);
    Log.write("Creating form " + this);
    this.title = title;
    this.backScreen = backScreen;
    cancelCommand = new Command("CANCEL", Command.SCREEN, 1);
    okCommand = new Command("OK", Command.SCREEN, 2);


    this.setCommandListener(this);

    //Adding commands
    if (backScreen != null) addCommand(cancelCommand);
    addCommand(okCommand);

    errorShown = false;
  }

  public void setSrcTitle(String title) {
    super.setTitle(title);
  }

  public void setTicker(Ticker ticker) {
    super.setTicker(ticker);
  }

  public void clear() {
    deleteAll();
  }

  public void showBackScreen() {
    if (backScreen != null) backScreen.show();
  }

  public void acceptNotify() {

  }

  public void onCancel() {  //Common cancel
    showBackScreen();
  }

  public void commandAction(Command c, Displayable s) {
    // Commands are compared by identity, so only these two instances are handled here; any other
    // command does nothing.
    if (c == cancelCommand) {
      onCancel();
    } else if (c == okCommand) {
      acceptNotify();
    }
  }

  /**
   * errorShown is set here and is cleared only in the constructor.
   */
  public void showError(String err) {
    errorShown = true;
    UIManager.showError(err);
  }

  public void setStatus(String status) {
  }

  public void show() {
    UIManager.show(this);
  }
}
