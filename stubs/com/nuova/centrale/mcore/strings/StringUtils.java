// Stand-in for the management framework's string helpers.
package com.nuova.centrale.mcore.strings;

public class StringUtils {
    public static boolean isEmptyOrNull(String aInString) {
        return aInString == null || aInString.isEmpty();
    }
}
