// Stand-in for the management GUI application: logs in to the server stand-in and fills the frame with the KVM frame holder.
package com.nuova.centrale.core;

import com.nuova.centrale.core.comms.Session;
import com.nuova.centrale.core.log4j.Report;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class NuApp {
    private static final NuApp instance = new NuApp();
    private static final Report report = Report.getReport(NuApp.class);
    private static boolean isApplet;

    public static NuApp getInstance() {
        return instance;
    }

    public static Session getComm() {
        return Session.getInstance();
    }

    public static void setIsApplet(boolean aInIsApplet) {
        isApplet = aInIsApplet;
    }

    public void init(NuFrameFactory.TYPE aInType, JFrame aInFrame) {
        try {
            Session.getInstance().login(System.getProperty("user.name"), System.getProperty("user.password"));
        } // try
        catch (Exception lEx) {
            report.error("Login failed", lEx);
        } // catch
        aInFrame.getContentPane().add(NuFrameFactory.getFacade().newKvmFrameHolder(), BorderLayout.CENTER);
        aInFrame.validate();
    }
}
