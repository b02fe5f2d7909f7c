// Stand-in for the management GUI framework's button.
package com.nuova.centrale.core;

import javax.swing.Action;
import javax.swing.JButton;

public class NuButton extends JButton implements Element {
    public NuButton(Action aInAction) {
        super(aInAction);
    }
}
