package com.lannelor.player.ui;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.net.EmailClient;
import com.lannelor.lib.ui.NetForm;
import com.lannelor.lib.ui.VisualScreen;
import com.lannelor.player.AppConstants;

import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Sends a message with the debug log to the server's mail form and shows the reply
 */
public class EmailScreen extends NetForm
{
    private IConfigStore configStore;
    private TextField fromField;
    private TextField messageField;
    private StringItem reply;
    private EmailClient client;

    public EmailScreen (String title, VisualScreen backScreen, VisualScreen parent,
                        IConfigStore configStore)
    {
        super( title, backScreen, parent );
        this.configStore = configStore;

        fromField = new TextField( locale.getString( "EMAIL" ),
                                   configStore.getString( AppConstants.GFG_USERNAME ), 64, TextField.EMAILADDR );
        messageField = new TextField( locale.getString( "EMAIL_Send" ), "", 256, TextField.ANY );
        reply = new StringItem( null, "" );
        append( fromField );
        append( messageField );
        append( reply );
    }

    /**
     * OK: posts the message, followed by the debug log, while the progress form is shown.
     */
    public void acceptNotify ()
    {
        address = configStore.getString( AppConstants.CFG_SERVER_URL ) + "/cgi-bin/mail.py";
        String body = messageField.getString() + AppConstants.END + Log.read();
        responseOk = false;
        reply.setText( "" );
        showProgress( cancelCommand );
        client = new EmailClient( this, AppConstants.EMAIL_TO, title, body,
                                  fromField.getString(), address );
    }

    public void setResponse (StringBuffer resp)
    {
        // A failed post has already shown its error and then reports an empty reply.
        if (client != null && client.hasError())
            return;
        super.setResponse( resp );
        if (responseOk && !cancelled)
        {
            // The mail form rejects a post with an "Error" line, which goes to the error screen.
            if (resp.toString().indexOf( "Error" ) != -1)
            {
                showError( resp.toString().trim() );
                return;
            }
            reply.setText( resp.toString() );
            show();
        }
    }
}
