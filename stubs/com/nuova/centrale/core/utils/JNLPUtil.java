// Stand-in for the management framework's web-start helper.
package com.nuova.centrale.core.utils;

public class JNLPUtil {
    /** The server's base URL: the web-start codebase, given in the jnlp.codebase property, else this machine. */
    public static String getServerURL() {
        return System.getProperty("jnlp.codebase", "http://localhost/");
    }
}
