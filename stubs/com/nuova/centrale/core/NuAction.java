// Stand-in for the management GUI framework's action: enabled unless the session is read-only.
package com.nuova.centrale.core;

import com.nuova.centrale.core.security.NuSecurityManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

public class NuAction extends AbstractAction implements Element {
    private final ActionListener listener;

    public NuAction(String aInName, ActionListener aInListener) {
        super(aInName);
        listener = aInListener;
    }

    public void actionPerformed(ActionEvent aInEvent) {
        listener.actionPerformed(aInEvent);
    }

    public void determineEnableState() {
        setEnabled(!NuSecurityManager.isReadOnly());
    }

    public Meta getMeta() {
        return () -> Type.ACTION;
    }
}
