// Stand-in for the management framework's logger: writes through java.util.logging.
package com.nuova.centrale.core.log4j;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Report {
    private final Logger logger;

    private Report(Logger aInLogger) {
        logger = aInLogger;
    }

    public static Report getReport(Class<?> aInClass) {
        return new Report(Logger.getLogger(aInClass.getName()));
    }

    public void debug(String aInMessage) {
        logger.fine(aInMessage);
    }

    public void debug(String aInMessage, Throwable aInEx) {
        logger.log(Level.FINE, aInMessage, aInEx);
    }

    public void error(String aInMessage, Throwable aInEx) {
        logger.log(Level.SEVERE, aInMessage, aInEx);
    }
}
