// Stand-in for the management GUI framework's toolbar.
package com.nuova.centrale.core;

import javax.swing.JToolBar;

public class NuToolBar extends JToolBar implements Element {
}
