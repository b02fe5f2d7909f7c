// Stand-in for the management GUI framework's pane that docks an external window.
package com.nuova.centrale.core;

import javax.swing.JPanel;

public class NafDockedExternalPane extends JPanel implements Element {
}
