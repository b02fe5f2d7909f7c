// Stand-in for the management GUI framework's KVM frame: a toolbar, and tabs that dock the KVM console beside the server's details.
package com.nuova.centrale.core;

import com.cisco.kvm.Stub;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class KvmFrameHolder extends JPanel implements Element {
    public KvmFrameHolder() {
        super(new BorderLayout());
        NuPanel lConsole = new NuPanel(new BorderLayout());
        lConsole.add(Stub.getKVM());
        NuPanel lDetails = new NuPanel(new GridLayout(0, 2));
        for (String lKey : new String[] {"dn", "slot.id", "chassis.id"}) {
            lDetails.add(new JLabel(lKey));
            lDetails.add(new NuInfo(System.getProperty(lKey)));
        } // for
        final NuTabbedPane lTabs = new NuTabbedPane();
        lTabs.addTab("KVM Console", new NuTab(lConsole));
        lTabs.addTab("General", new NuTab(lDetails));
        lTabs.addChangeListener(aInEvent -> {
            if (lTabs.getSelectedIndex() == 0) {
                Stub.giveupFocus();
            } // if
        });
        NuPanel lBody = new NuPanel(new BorderLayout());
        lBody.add(lTabs);
        NuToolBar lToolBar = new NuToolBar();
        lToolBar.add(new NuButton(new NuAction("KVM Console", aInEvent -> lTabs.setSelectedIndex(0))));
        add(lToolBar, BorderLayout.NORTH);
        add(lBody, BorderLayout.CENTER);
    }
}
