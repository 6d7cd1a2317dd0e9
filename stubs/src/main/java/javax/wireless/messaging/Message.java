/*
 * Stand-in for the phone's Wireless Messaging API (JSR-120) Message; MicroEmulator has none.
 */
package javax.wireless.messaging;

public interface Message {

    /** "sms://<number>[:<port>]" the message goes to */
    public String getAddress();
}
