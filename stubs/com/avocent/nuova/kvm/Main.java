// Stand-in for the remote KVM viewer: a plain window in place of the console of a remote device.
package com.avocent.nuova.kvm;

import com.avocent.kvm.AvctKVMListenerIntf;
import com.avocent.kvm.base.DefaultVideoPanel;
import com.cisco.kvm.Stub;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class Main {
    private static final List<AvctKVMListenerIntf> listeners = new ArrayList<AvctKVMListenerIntf>();
    private static JFrame mainFrame;

    public static void addListener(AvctKVMListenerIntf aInListener) {
        listeners.add(aInListener);
    }

    public static JFrame getMainFrame() {
        return mainFrame;
    }

    public static void main(String[] aInParams) {
        final Map<String, String> lParams = new HashMap<String, String>();
        for (String lParam : aInParams) {
            int lEquals = lParam.indexOf('=');
            if (lEquals > 0) {
                lParams.put(lParam.substring(0, lEquals), lParam.substring(lEquals + 1));
            } // if
        } // for
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                final JFrame lFrame = new JFrame(lParams.get("title"));
                final DefaultVideoPanel lVideo = new DefaultVideoPanel();
                lVideo.showConnection(lParams.get("ip"), lParams.get("kmport"), lParams.get("user"));
                JTabbedPane lTabs = new JTabbedPane();
                lTabs.addTab("KVM", lVideo);
                lFrame.setContentPane(lTabs);

                JMenu lHelp = new JMenu("Help");
                JMenuItem lHelpItem = new JMenuItem("Help");
                lHelpItem.addActionListener(aInEvent -> Stub.showURL(lParams.get("helpurl")));
                lHelp.add(lHelpItem);
                JMenuBar lMenuBar = new JMenuBar();
                lMenuBar.add(lHelp);
                lFrame.setJMenuBar(lMenuBar);

                lFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                lFrame.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent aInEvent) {
                        for (AvctKVMListenerIntf lListener : listeners) {
                            if (!lListener.canKVMWindowClose()) {
                                return;
                            } // if
                        } // for
                        lFrame.dispose();
                    }
                });
                lFrame.setSize(640, 480);
                mainFrame = lFrame;
                lFrame.setVisible(true);
                for (AvctKVMListenerIntf lListener : listeners) {
                    lListener.frameCreated();
                }
                if (lParams.containsKey("tempunpw")) {
                    // queued behind the work that frameCreated hands to the event thread
                    SwingUtilities.invokeLater(() -> {
                        for (AvctKVMListenerIntf lListener : listeners) {
                            String[] lCredentials = lListener.getTempUserCredentials();
                            if (lCredentials != null) {
                                lVideo.showConnection(lParams.get("ip"), lParams.get("kmport"), lCredentials[0]);
                            } // if
                        } // for
                    });
                } // if
            }
        });
    }
}
