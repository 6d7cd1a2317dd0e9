/*
 * Stand-in for the device's MMAPI (JSR-135) Controllable: replaces MicroEmulator's MIDP media subset.
 */
package javax.microedition.media;

public interface Controllable {

    /**
     * "VolumeControl" or the full name "javax.microedition.media.control.VolumeControl"; null for
     * a control the player does not have.
     */
    public Control getControl(String controlType);
}
