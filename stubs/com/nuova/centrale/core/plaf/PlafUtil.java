// Stand-in for the management framework's look-and-feel set-up: the system look and feel.
package com.nuova.centrale.core.plaf;

import com.nuova.centrale.core.log4j.Report;

import javax.swing.UIManager;

public class PlafUtil {
    public static void configureLNF() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } // try
        catch (Exception lEx) {
            Report.getReport(PlafUtil.class).error("The system look and feel could not be set", lEx);
        } // catch
    }
}
