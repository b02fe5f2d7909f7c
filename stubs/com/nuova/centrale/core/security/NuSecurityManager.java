// Stand-in for the management GUI framework's security manager: holds the read-only state that the elements read.
package com.nuova.centrale.core.security;

public class NuSecurityManager {
    private static boolean forcedReadOnlyMode;

    public static void setForcedReadOnlyMode(boolean aInReadOnly) {
        forcedReadOnlyMode = aInReadOnly;
    }

    public static boolean isReadOnly() {
        return forcedReadOnlyMode;
    }
}
