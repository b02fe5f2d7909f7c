// Stand-in for the management GUI framework's info field: editable unless the session is read-only.
package com.nuova.centrale.core;

import com.nuova.centrale.core.security.NuSecurityManager;

import javax.swing.JTextField;

public class NuInfo extends JTextField implements Element {
    public NuInfo(String aInValue) {
        super(aInValue);
    }

    public void resetEditability() {
        setEditable(!NuSecurityManager.isReadOnly());
    }

    public Meta getMeta() {
        return () -> Type.INFO;
    }
}
