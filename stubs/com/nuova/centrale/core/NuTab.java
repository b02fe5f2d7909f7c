// Stand-in for the management GUI framework's tab: the page of a NuTabbedPane.
package com.nuova.centrale.core;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class NuTab extends JPanel implements Element {
    public NuTab(Component aInContent) {
        super(new BorderLayout());
        add(aInContent);
    }
}
