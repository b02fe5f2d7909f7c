// Stand-in for the management GUI framework's panel.
package com.nuova.centrale.core;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class NuPanel extends JPanel implements Element {
    public NuPanel(LayoutManager aInLayout) {
        super(aInLayout);
    }
}
