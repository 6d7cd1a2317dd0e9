/*
 * Stand-in for the phone's SMS sending (JSR-120). MicroEmulator's Connector opens "sms://" URLs
 * through the class org.microemu.cldc.<protocol>.Connection; this one gives a MessageConnection
 * that sends nothing over the air but records each text message in SENT (for tests) and prints it
 * on stdout.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection {

    /** TextMessages sent through sms:// connections, oldest first */
    public static final Vector SENT = new Vector();

    public javax.microedition.io.Connection open(String name) throws IOException {
        return new SmsConnection(name);
    }

    private static class SmsConnection implements MessageConnection {

        private final String url;
        private boolean closed;

        SmsConnection(String url) {
            this.url = url;
        }

        /** The URL is the address unless it names no number (server mode, "sms://:port"). */
        public Message newMessage(String type) {
            if (!TEXT_MESSAGE.equals(type))
                throw new IllegalArgumentException("Unsupported message type: " + type);
            return new SmsText(url.startsWith("sms://:") ? null : url);
        }

        public void send(Message msg) throws IOException {
            if (closed)
                throw new IOException("Connection closed");
            if (msg.getAddress() == null)
                throw new IllegalArgumentException("Message has no address");
            SENT.addElement(msg);
            System.out.println("SMS to " + msg.getAddress() + ": " + ((TextMessage) msg).getPayloadText());
        }

        public void close() {
            closed = true;
        }
    }

    private static class SmsText implements TextMessage {

        private final String address;
        private String text;

        SmsText(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
