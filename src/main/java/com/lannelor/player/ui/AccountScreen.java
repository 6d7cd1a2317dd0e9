/*
 * Login form that prefills email and password from the config store, checks both fields are
 * filled, and sends them URL-encoded as an HTTP request through the `NetForm` base. `setResponse`
 * parses the user id out of the reply text, saves the id and credentials, then shows this screen
 * and re-initialises the player screen. A single instance is kept, and the config store is held in
 * a static field that `sendLogin` and `setResponse` both read.
 */
package com.lannelor.player.ui;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.ui.NetForm;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.lib.ui.VisualScreen;
import com.lannelor.lib.util.UrlParser;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

public class AccountScreen extends NetForm {

    /**
     * Static and assigned by the constructor, so it is only set once the first instance has been
     * built.
     */
    private static IConfigStore store;

    private TextField emailField;

    private TextField pwdField;

    private static AccountScreen instance;

    private AccountScreen(IConfigStore configStore, String _title, VisualScreen _parent) {
        super(_title, _parent, _parent);
        store = configStore;
        emailField = new TextField(locale.getString("EMAIL"), "", 30, TextField.ANY);
        pwdField = new TextField(locale.getString("PWD"), "", 30, TextField.ANY);
        // Uses the same keys that `setResponse` writes, so the fields are prefilled with the last
        // successful login.
        if (configStore.hasItem("usename"))
            emailField.setString(configStore.getString("usename"));
        if (configStore.hasItem("user_pwd"))
            pwdField.setString(configStore.getString("user_pwd"));
        append(emailField);
        append(pwdField);
    }

    protected final void initLocale() {
        super.initLocale();
        backCommand = new Command(locale.getString("BACK"), Command.SCREEN, 1);
        addCommand(backCommand);
    }

    /**
     * Arguments are used only on the first call; later calls return the existing screen unchanged.
     */
    public static AccountScreen getInstance(IConfigStore configStore, String _title, VisualScreen _parent) {
        if (instance == null) instance = new AccountScreen(configStore, _title, _parent);
        return instance;
    }

    public static AccountScreen getInstance() {
        return instance;
    }

    protected void acceptNotify() {
        errorShown = false;
        // Any blank field shows a localized error and stops here, so no request is sent.
        if (isBlank(emailField) || isBlank(pwdField)) {
            errorShown = true;
            showError(UIManager.getLocale().getString("NoField"));
        }

        if (errorShown) return;

        Log.write("User: "+emailField.getString());

        String email = emailField.getString().trim();
        String pwd = pwdField.getString().trim();
        sendLogin(email, pwd);
    }

    public void setResponse(StringBuffer response) {
        // Ignores any reply after one has already been handled or the request was cancelled.
        // `responseOk` is set before parsing, so even a reply that fails to parse blocks later
        // ones.
        if (responseOk || cancelled) return;
        String respString = response.toString();
        Log.write("Login response: " + respString);
        try {
            responseOk = true;
            if (respString.length() == 0)
                throw new Exception(UIManager.getLocale().getString("NetEmptyPage"));

            // Any reply containing "Error" is shown as the error message in full.
            int pos = respString.indexOf("Error");
            if (pos != -1)
                throw new Exception(response.toString());

            String uidString = null;

            // The id is the text between "uid=" and "ses=". For example, "uid=42ses=ab" gives
            // start 0, end 6 and substring(4,6) = "42". If "ses=" comes before "uid=", `substring`
            // throws, and the catch below shows that message instead.
            int uidPosS = respString.indexOf("uid=");
            int uidPosE = respString.indexOf("ses=");

            if (uidPosS != -1) {
                if (uidPosE != -1) {
                    uidString = respString.substring(uidPosS + 4, uidPosE);
                }
            }

            if (uidString == null)
                throw new Exception(UIManager.getLocale().getString("NoUID"));

            Log.write("Got user id: " + uidString);

            // The id and trimmed credentials are stored only after a successful parse, and `save`
            // persists them.
            store.putString("user_id", uidString);
            store.putString("usename", emailField.getString().trim());
            store.putString("user_pwd", pwdField.getString().trim());
            store.save();
            show();

            PlayerScreen playerScreen = PlayerScreen.getInstance();
            playerScreen.init();
        } catch (Exception e) {
            showError(e.getMessage());
        }
    }

    private void sendLogin(String user, String pwd) {
        Log.write("AccountScreen.sendLogin");
        // The request URL is the configured "Server-URL" plus the login path and query. User and
        // password are URL-encoded so characters like '&' cannot break the query.
        address = store.getString("Server-URL");
        address += "/account/app_login.php?app=1";
        String req = address + "&usr=" + UrlParser.URLencode(user) + "&pwd=" + UrlParser.URLencode(pwd);
        startRequest(req);
    }
}
