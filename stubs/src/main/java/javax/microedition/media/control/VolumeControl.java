/*
 * Stand-in for the device's MMAPI (JSR-135) VolumeControl: replaces MicroEmulator's MIDP media subset.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VolumeControl extends Control {

    /** Sets the level, clamped to 0..100, and returns the level set. */
    public int setLevel(int level);

    public int getLevel();
}
