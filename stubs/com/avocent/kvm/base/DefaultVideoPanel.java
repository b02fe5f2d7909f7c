// Stand-in for the remote KVM viewer's video panel: no device is reached; it shows what it would connect with.
package com.avocent.kvm.base;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DefaultVideoPanel extends JPanel {
    private final JLabel label = new JLabel();

    public DefaultVideoPanel() {
        add(label);
    }

    public void showConnection(String aInIp, String aInPort, String aInUser) {
        label.setText("KVM " + aInIp + ":" + aInPort + " user " + aInUser);
    }
}
