/*
 * Stand-in for the device's MMAPI (JSR-135) Manager: replaces MicroEmulator's MIDP media subset.
 * Reports the protocols and audio types of a phone that streams http and rtsp, and makes
 * DevicePlayers, which decode nothing.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager {

    private static final String[] PROTOCOLS = { "http", "rtsp" };
    private static final String[] CONTENT_TYPES = {
        "audio/mpeg", "audio/mp3", "audio/amr", "audio/aac", "audio/3gpp", "audio/x-wav", "audio/midi" };

    private Manager() {
    }

    private static boolean contains(String[] list, String item) {
        for (int i = 0; i < list.length; i++) {
            if (list[i].equalsIgnoreCase(item))
                return true;
        }
        return false;
    }

    /**
     * All types for null or a supported protocol, none for another protocol.
     */
    public static String[] getSupportedContentTypes(String protocol) {
        if (protocol == null || contains(PROTOCOLS, protocol))
            return (String[]) CONTENT_TYPES.clone();
        return new String[0];
    }

    /**
     * All protocols for null or a supported type, none for another type.
     */
    public static String[] getSupportedProtocols(String contentType) {
        if (contentType == null || contains(CONTENT_TYPES, contentType))
            return (String[]) PROTOCOLS.clone();
        return new String[0];
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator == null)
            throw new IllegalArgumentException("locator is null");
        int i = locator.indexOf("://");
        if (i == -1 || !contains(PROTOCOLS, locator.substring(0, i)))
            throw new MediaException("Unsupported locator: " + locator);
        return new DevicePlayer(locator, null);
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null)
            throw new IllegalArgumentException("stream is null");
        if (type == null || !contains(CONTENT_TYPES, type))
            throw new MediaException("Unsupported content type: " + type);
        return new DevicePlayer(null, stream);
    }
}
