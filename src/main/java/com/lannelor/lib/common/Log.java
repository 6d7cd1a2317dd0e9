/*
 * Static logger that buffers messages in memory. write prints to the console only when fileLogging
 * is false, and keeps the message in a Vector only while debug is on. Turning debug off empties
 * the Vector. The object from getInstance holds no state of its own.
 */
package com.lannelor.lib.common;

import java.util.Vector;

/**
 * Логгинг в память или на консоль
 * In-memory log; entries are kept only while debug is on.
 */
public class Log {
    private static boolean debug ;
    private static boolean fileLogging = true ;
    private static Vector entries = new Vector();
    private static Log instance ;

    private Log() {}

    public static Log getInstance() {
        if( instance == null ) {
            instance = new Log();
        }

        return instance;
    }

    /**
     * Запускает logging (ключ)
     * @param enabled
     */

    public static void setDebug( boolean enabled ) {
        debug = enabled;

        // Because disabling debug drops every entry, read afterwards gives [].
        if( !debug ) {
            clear();
        }
    }

    public static boolean getDebug() {
        return debug;
    }

    public static void setFile( boolean enabled ) {
        fileLogging = enabled;
    }

    public static void write( String message ) {
        if( !fileLogging ) {
            System.out.println( message );
        }

        if( !debug ) {
            return;
        }

        entries.addElement( message );
    }

    public static void clear() {
        entries.removeAllElements();
    }

    /**
     * Returns Vector.toString, for example [a, b] for two entries.
     */
    public static String read() {
        return entries.toString();
    }

    public static int getSize() {
        return entries.size();
    }

}
