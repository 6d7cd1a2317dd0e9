/*
 * Stand-in for the phone's Wireless Messaging API (JSR-120) MessageConnection; MicroEmulator has
 * none. Opened by Connector for "sms://" URLs through org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

    public static final String TEXT_MESSAGE = "text";

    /** A message of the type, addressed to the connection's URL */
    public Message newMessage(String type);

    public void send(Message msg) throws IOException;
}
