/*
 * Stand-in for the device's MMAPI (JSR-135) Control: replaces MicroEmulator's MIDP media subset.
 */
package javax.microedition.media;

public interface Control {
}
