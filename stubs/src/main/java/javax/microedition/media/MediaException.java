/*
 * Stand-in for the device's MMAPI (JSR-135) MediaException: replaces MicroEmulator's MIDP media subset.
 */
package javax.microedition.media;

public class MediaException extends Exception {

    public MediaException() {
        super();
    }

    public MediaException(String reason) {
        super(reason);
    }
}
