// Stand-in for the management GUI framework's hyperlink: enabled unless the session is read-only.
package com.nuova.centrale.core;

import com.nuova.centrale.core.security.NuSecurityManager;

import javax.swing.JButton;

public class NuHyperlink extends JButton implements Element {
    public void resetEditability() {
        setEnabled(!NuSecurityManager.isReadOnly());
    }

    public Meta getMeta() {
        return () -> Type.HYPERLINK;
    }
}
