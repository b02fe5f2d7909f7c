// Stand-in for the management GUI framework's tabbed pane; its tabs are NuTabs.
package com.nuova.centrale.core;

import javax.swing.JTabbedPane;

public class NuTabbedPane extends JTabbedPane implements Element {
}
