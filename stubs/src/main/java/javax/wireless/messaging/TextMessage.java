/*
 * Stand-in for the phone's Wireless Messaging API (JSR-120) TextMessage; MicroEmulator has none.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

    public String getPayloadText();

    public void setPayloadText(String data);
}
