/*
 * Validates a sign-up form locally and sends its values as a GET query to the configured server's
 * registration page through NetForm's request handling. acceptNotify runs the checks and starts
 * the request. setResponse takes the reply, extracts the user id, and stores it with the
 * credentials in the config store before starting the player screen. The responseOk flag ties the
 * two: acceptNotify clears it, and setResponse handles only the first reply after that.
 */
package com.lannelor.player.ui;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.ui.NetForm;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.lib.ui.VisualScreen;
import com.lannelor.lib.util.UrlParser;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

//Register form
public class RegisterForm extends NetForm {
    
    /**
     * Static, so each new form replaces the store that every instance, including an earlier one,
     * writes to.
     */
    private static IConfigStore configStore;
    private TextField emailField, nameField, password1Field, password2Field, answerField;
    private ChoiceGroup questionChoice;
    private PlayerScreen playerScreen;
    /**
     * Holds only the five text fields for the blank check. The question choice is left out because
     * a popup choice with items always has one selected.
     */
    private Vector formFields = new Vector();

    public RegisterForm(String title, VisualScreen scrBack,
    PlayerScreen playerScreen, IConfigStore configStore) {
        super(title, scrBack, playerScreen);
        RegisterForm.configStore = configStore;
        this.playerScreen = playerScreen;
        
        // Password
        password1Field = new TextField(locale.getString("PWD1"), "", 30, TextField.ANY);
        // Retype password
        password2Field = new TextField(locale.getString("PWD2"), "", 30, TextField.ANY);
        // Your first name
        nameField = new TextField(locale.getString("NAME"), "", 30, TextField.ANY);
        // Your working e-mail
        emailField = new TextField(locale.getString("EMAIL"), "", 50, TextField.EMAILADDR);
        // Answer to the security question
        answerField = new TextField(locale.getString("ANSWER"), "",
        30, TextField.ANY);

        // Order matters: the selected index plus one is sent as the question number, so reordering
        // items changes what the server receives.
        questionChoice = new ChoiceGroup(locale.getString("QUESTION"), Choice.POPUP);
        questionChoice.append("What is your favorite game?", null);
        questionChoice.append("What is your favorite musical genre?", null);
        questionChoice.append("What is your favorite movie?", null);
        questionChoice.append("What is your mother's middle name?", null);
        questionChoice.append("What is your father's middle name?", null);
        questionChoice.append("What was your first pet's name?", null);
        questionChoice.append("What was the model of your first car?", null);
        questionChoice.append("What was the name of your first best friend?", null);
        questionChoice.append("In what city was your first job?", null);
        questionChoice.append("What was the name of your primary school?", null);

        append(emailField);
        append(password1Field);
        append(password2Field);
        append(nameField);
        append(questionChoice);
        append(answerField);

        formFields.addElement(password1Field);
        formFields.addElement(password2Field);
        formFields.addElement(nameField);
        formFields.addElement(emailField);
        formFields.addElement(answerField);

    }

    protected final void initLocale() {
        super.initLocale();
        backCommand = new Command(locale.getString("SKIP"), Command.SCREEN, 1);
        addCommand(backCommand);
    }

    protected final void onBack() {
        UIManager.registerScreen(playerScreen);
        playerScreen.init();
    }

    public void acceptNotify() {
        // Cleared first so a flag left from an earlier attempt does not block this one; it is
        // tested once, after all checks have run.
        errorShown = false;
        String password1, password2, email;
        for (int i = 0; i < formFields.size(); i++) {
            TextField tf = (TextField) formFields.elementAt(i);
            if (isBlank(tf)) {
                showError(UIManager.getLocale().getString("NoField"));
                // Stops at the first blank field so the missing-field message is shown once, while
                // the password checks below still run.
                break;
            }
        }
        password1 = password1Field.getString();
        password2 = password2Field.getString();
        email = emailField.getString();
        if (!password1.equals(password2)) {
            showError(UIManager.getLocale().getString("WrongPwd"));
        }
        if ((email.length() < 6) || (password1.length() < 6)) {
            showError(UIManager.getLocale().getString("WrongLength"));
        }
        if (errorShown) return;
        
        responseOk = false;
        Log.write("RegisterForm.sendRegistration");
        address = configStore.getString("Server-URL");
        address = address + "/account/register.php";
        // make sure that all http params are trimed
        String url = address + "?val=1&app=1" +
            "&username=" + UrlParser.URLencode(emailField.getString().trim()) +
            "&pwd=" + UrlParser.URLencode(password1Field.getString().trim()) +
            "&repwd=" + UrlParser.URLencode(password2Field.getString().trim()) +
            "&name=" + UrlParser.URLencode(nameField.getString().trim()) +
            "&question=" + (questionChoice.getSelectedIndex() + 1) +
            "&answer=" + UrlParser.URLencode(answerField.getString().trim());
        // Values are trimmed and URL-encoded so spaces or ampersands cannot split the query. The
        // question is 1-based, so the first one is sent as question=1.
        startRequest(url);
    }

    public void setResponse(StringBuffer response) {
        // Only the first reply after acceptNotify is processed; responseOk is set at once, so
        // later calls for the same request do nothing.
        if (!responseOk) {
            String str = response.toString();
            Log.write("Registration response: " + str);
            try {
                responseOk = true;
                if (str.length() == 0) {
                    throw new Exception(UIManager.getLocale().getString("NetEmptyPage"));
                }
                // A reply containing the text Error anywhere is shown to the user verbatim as the
                // message.
                int indx = str.indexOf("Error");
                if (indx != -1) {
                    throw new Exception(str);
                }

                String user_id = null;
                // The id is the text between uid= and ses=; for a reply uid=42ses=7 it is 42. If
                // ses= comes before uid=, substring throws, and the catch shows that exception's
                // message.
                int from = str.indexOf("uid=");
                int to = str.indexOf("ses=");
                if ((from!= -1) && (to!= -1)) {
                    user_id = str.substring(from + 4, to);
                }
                if (user_id == null) {
                    throw new Exception(UIManager.getLocale().getString("NoUID"));
                }
                Log.write("Got user id: " + user_id);

                // The e-mail is kept as the user name under the key usename, with the id and
                // trimmed password; save persists all three before the player screen starts.
                configStore.putString("user_id", user_id);
                configStore.putString("usename", emailField.getString().trim());
                configStore.putString("user_pwd", password1Field.getString().trim());
                configStore.save();

                show();
                playerScreen.init();
                
            } catch (Exception ex) {
                showError(ex.getMessage());
            }
        }
    }
}
