/*
 * Launches a remote console client. main collects "key=value" connection parameters from fixed
 * defaults, command-line arguments and JVM system properties. It shows a modal login dialog when
 * the user name, password or IP address is missing, then passes the list to Main.main. The static
 * properties map carries the same values to FrameListener, which main registers with Main only for
 * the temporary token user or when forceTab is set. On frameCreated, FrameListener records the
 * console's container in kvm, copies settings back into system properties and may initialise the
 * surrounding application. The changeEnableState and notifySecurityChanged method families walk
 * element and Swing component trees to refresh enablement and editability.
 */
package com.cisco.kvm;

import com.avocent.kvm.AvctKVMListenerIntf;
import com.avocent.kvm.base.DefaultVideoPanel;
import com.avocent.nuova.kvm.Main;
import com.nuova.centrale.core.Element;
import com.nuova.centrale.core.KvmFrameHolder;
import com.nuova.centrale.core.NafDockedExternalPane;
import com.nuova.centrale.core.NuAction;
import com.nuova.centrale.core.NuApp;
import com.nuova.centrale.core.NuButton;
import com.nuova.centrale.core.NuFrameFactory;
import com.nuova.centrale.core.NuHyperlink;
import com.nuova.centrale.core.NuInfo;
import com.nuova.centrale.core.NuPanel;
import com.nuova.centrale.core.NuTab;
import com.nuova.centrale.core.NuTabbedPane;
import com.nuova.centrale.core.NuToolBar;
import com.nuova.centrale.core.SamCommon;
import com.nuova.centrale.core.commhelper.NuRequestWaiter;
import com.nuova.centrale.core.comms.Session;
import com.nuova.centrale.core.log4j.Report;
import com.nuova.centrale.core.plaf.PlafUtil;
import com.nuova.centrale.core.security.NuSecurityManager;
import com.nuova.centrale.core.utils.JNLPUtil;
import com.nuova.centrale.imp.aaa.GetNComputeAuthTokenByDnMe;
import com.nuova.centrale.mcore.strings.StringUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXLoginDialog;
import org.jdesktop.swingx.JXLoginPane;
import org.jdesktop.swingx.auth.LoginService;

/**
 * All state is static: main fills properties and server before Main starts, and the FrameListener
 * callbacks later read properties and set kvm.
 */
public class Stub {
    /**
     * Holds the IP address when one was supplied. Otherwise it stays null until the login
     * service's authenticate stores the server argument it receives.
     */
    private static String server;
    /**
     * These keys name entries in the shared properties map and in the "key=value" parameters
     * passed to Main. main mostly writes the literal strings rather than these constants, so
     * renaming a key means changing both.
     */
    public static final String USER_KEY = "user";
    public static final String PASSWORD_KEY = "passwd";
    public static final String SLOT_ID_KEY = "slotId";
    public static final String CHASSIS_ID_KEY = "chassisId";
    public static final String DN_KEY = "dn";
    public static final String IP_ADDRESS = "ip";
    public static final String KVM_DN = "kvmDn";
    public static final String KVM_PN_DN = "kvmPnDn";
    public static final String FRAME_TITLE = "title";
    public static final String HELP_URL = "helpurl";

    /**
     * Any failure, including text that is not a valid URL, is printed and yields false. A
     * malformed URL never reaches the dialog in the URL overload.
     */
    public static boolean showURL(String aUrl) {
        try {
            return showURL(new URL(aUrl));
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the URL in the desktop's default browser. Desktop.getDesktop throws when the platform
     * has no desktop support, and that case, like any I/O failure, ends in the message dialog and
     * a false result.
     */
    public static boolean showURL(URL aUrl) {
        try {
            Desktop.getDesktop().browse(aUrl.toURI());
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "The JRE installed on this machine doesn't support this feature");
            return false;
        }
    }

    /**
     * Entries are appended in a fixed order: defaults, then arguments, then system properties,
     * then dialog input, then the final title. A key can therefore appear more than once, with
     * later entries after earlier ones.
     */
    public static void main(String[] args) {
        // Configures the look and feel
        PlafUtil.configureLNF();

        // These defaults are always the first six entries of the list passed to Main.main.
        ArrayList<String> lParams = new ArrayList<String>(Arrays.asList(
                "kmport=2068",
                "vport=2068",
                "apcp=1",
                "version=2",
                "sslv3=0",
                "autoEof=0"
        ));
        // A null args array adds nothing, so the list keeps only the defaults and what the system
        // properties provide.
        if (args != null) {
            // Each argument holds comma-separated parameters, with '|' standing in for spaces
            for(String lInput: args) {
                // For example, the argument "a=1,b=x|y" becomes "a=1,b=x y", which splits into the
                // entries "a=1" and "b=x y".
                String lOut = lInput.replace('|', ' ');
                String[] lTokens = lOut.split(",");
                for(String lToken : lTokens) {
                    lParams.add(lToken);
                }
            }
        }

        // The map is assigned here, before Main.main runs, because FrameListener reads it when the
        // frame is created.
        properties = new Properties();

        // This is set before Main.main runs so that it is already in place when the console
        // starts.
        System.setProperty("force.status.bar.init", Boolean.TRUE.toString());

        // kvm.user and kvm.password go only into the parameter list. The login check below reads
        // "user" and "passwd" from properties, which come from centrale.user and
        // centrale.password, so these two properties alone do not skip the dialog.
        if (System.getProperty("kvm.user") != null) {
            lParams.add("user=" + System.getProperty("kvm.user"));
        }
        if (System.getProperty("kvm.password") != null) {
            lParams.add("passwd=" + System.getProperty("kvm.password"));
        }

        if (System.getProperty("tempunpw") != null) {
            lParams.add("tempunpw=" + System.getProperty("tempunpw"));
        }
        // The IP address goes into both places: the map drives the dialog decision and the list
        // goes to Main.
        if (System.getProperty("kvm.ip.address") != null) {
            properties.put("ip", System.getProperty("kvm.ip.address"));
            lParams.add("ip=" + System.getProperty("kvm.ip.address"));
        }
        if (System.getProperty("kvm.dn") != null) {
            properties.put("kvmDn", System.getProperty("kvm.dn"));
        }
        if (System.getProperty("kvm.pn.dn") != null) {
            properties.put("kvmPnDn", System.getProperty("kvm.pn.dn"));
        }
        if (System.getProperty("centrale.user") != null) {
            properties.put("user", System.getProperty("centrale.user"));
        }
        if (System.getProperty("centrale.password") != null) {
            properties.put("passwd", System.getProperty("centrale.password"));
        }
        if (System.getProperty("dn") != null) {
            properties.put("dn", System.getProperty("dn"));
        }
        if (System.getProperty("slot.id") != null) {
            properties.put("slotId", System.getProperty("slot.id"));
        }
        if (System.getProperty("chassis.id") != null) {
            properties.put("chassisId", System.getProperty("chassis.id"));
        }
        // A title set to an empty string counts as absent. The dialog path can then default the
        // title to the server address.
        final String lTitle = System.getProperty(FRAME_TITLE);
        if (lTitle != null && !lTitle.isEmpty()) {
            properties.put("title", System.getProperty("title"));
            lParams.add("title=" + System.getProperty("title"));
        }
        // The result is the JNLP server URL followed by "help/content/kvm_vm_help.html". The
        // server URL therefore needs its trailing separator.
        final String helpUrl = JNLPUtil.getServerURL()+"help/content/"+"kvm_vm_help.html";
        lParams.add("helpurl=" + helpUrl); 

        // These values are read before any dialog input, so the temp-user test after the dialog
        // still sees the original user name.
        final String lUserName = (String) properties.get("user");
        final String lPassword = (String) properties.get("passwd");
        String lIPAddress = (String) properties.get("ip");
        // This one flag decides both what server starts as and whether the dialog gets an extra IP
        // address row.
        final boolean lNeedsIPAddress = (lIPAddress == null || lIPAddress.isEmpty());
        // The dialog runs when any of user, password or IP address is null or empty. Otherwise all
        // three are already present in properties.
        if ((lUserName == null || lUserName.isEmpty()) ||
                (lPassword == null || lPassword.isEmpty()) ||
                (lIPAddress == null || lIPAddress.isEmpty())) {
            if (lNeedsIPAddress) {
                server = null;
            } // if
            else {
                server = lIPAddress;
            } // else

            // authenticate returns true for every input, so the first submit closes the dialog. It
            // records the typed server argument only when no IP address was supplied.
            LoginService lLoginSvc = new LoginService() {

                public boolean authenticate(String name, char[] password, String aInServer)
                        throws Exception {
                    if (lNeedsIPAddress) {
                        server = aInServer;
                    }
                    return true;
                }
            };

            // The dialog is modal, so setVisible further down blocks until it closes. Only after
            // that are the fields read.
            JXLoginDialog lDialog = new JXLoginDialog(lLoginSvc, null, null);
            lDialog.setResizable(false);
            lDialog.setModal(true);

            final JXLoginPane lPanel = lDialog.getPanel();
            lPanel.setBannerText("KVM Login");

            // This reaches into the login pane's internal layout by index: child 1 of the pane,
            // that child's first child, then its child 1. If the SwingX pane were built
            // differently, these casts or indexes would throw.
            final JPanel lCardPanel = (JPanel) lPanel.getComponent(1);
            final JPanel lLoginPanel = (JPanel) lCardPanel.getComponent(0);

            final JPanel lCont = (JPanel) lLoginPanel.getComponent(1);

            // The field is created even when it is not shown. Reading it after the dialog then
            // returns the known IP address, prefilled here.
            JTextField ipAddress = new JTextField(lIPAddress == null ? "" : lIPAddress);
            // The label goes in grid column 0 and the field in column 1, both on row 3 of the
            // credentials grid.
            if (lNeedsIPAddress) {
                GridBagConstraints gridBagConstraints;
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.anchor = GridBagConstraints.LINE_START;
                gridBagConstraints.insets = new Insets(4, 3, 5, 11);
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 3;

                lCont.add(new JLabel("IP Addresss"), gridBagConstraints);

                // The constraints object can be reused because GridBagLayout copies constraints
                // when a component is added.
                gridBagConstraints.gridwidth = 1;
                gridBagConstraints.gridheight = 1;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.gridx = 1;
                gridBagConstraints.insets = new Insets(0, 0, 5, 0);
                gridBagConstraints.anchor = GridBagConstraints.LINE_START;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                lCont.add(ipAddress, gridBagConstraints);
            } // if

            lDialog.pack();
            lDialog.setVisible(true);

            // The password is read after the modal dialog returns. It becomes a String for both
            // the map and the parameter list.
            final char[] lNewPassword = lDialog.getPanel().getPassword();
            final String lNewUserName = lDialog.getPanel().getUserName();
            final String lNewServer = ipAddress.getText().trim();

            // A null or empty user name ends the JVM with status 0 before Main is ever started.
            if (lNewServer == null || lNewUserName == null || lNewUserName.isEmpty()) {
                System.out.println("server:" + lNewServer);
                System.out.println("user name:" + lNewUserName);
                System.out.println("exiting");
                System.exit(0);
            } // if

            // Dialog values overwrite the map entries and are also appended to the list, after any
            // earlier entries for the same keys.
            properties.put("user", lNewUserName.trim());
            properties.put("passwd", new String(lNewPassword));
            properties.put("ip", lNewServer.trim());
            lParams.add("user=" + lNewUserName.trim());
            lParams.add("passwd=" + new String(lNewPassword));
            lParams.add("ip=" + lNewServer.trim());

            // With no title supplied, the window title defaults to the server address the user
            // entered or confirmed.
            if (lTitle == null || lTitle.isEmpty()) {
                properties.put("title", lNewServer.trim());
                lParams.add("title=" + lNewServer.trim());
            } // if
        } // if
        // Every entry is printed except those starting with "passwd".
        System.out.println("-- parameters --");
        for (String lString : lParams) {
            // passwords are never printed
            if (!lString.startsWith("passwd")) {
                System.out.println(lString);
            } // if
        } // for

        // && binds tighter than ||, so the listener is added when forceTab is set, or when the
        // pre-dialog user name is non-null and is the temporary token user.
        if (forceTab() || lUserName != null && isTempUser(lUserName)) {
            System.out.println("Adding Frame Listener because is temp user ["+lUserName+"]");
            Main.addListener(new FrameListener());
        }

        // This is checked against the system property, not the map. On the dialog path with no
        // title, the list then holds two "title=" entries, both carrying the server address.
        if (System.getProperty(FRAME_TITLE) == null || System.getProperty(FRAME_TITLE).isEmpty()) {
            lParams.add("title=" + properties.get("ip"));
        }
        String[] lMain = lParams.toArray(new String[0]);
        // Hands control to the console. From here on, the registered FrameListener, if any,
        // receives its callbacks.
        Main.main(lMain);
    }


    /**
     * Only the exact string "__computeToken__" matches; null yields false.
     */
    private static boolean isTempUser(Object aInUser) {
        return "__computeToken__".equals(aInUser);
    }



    /**
     * The name depends only on the kvm.pn.dn system property. It is the blades name when that
     * property is null or empty, and the servers name otherwise.
     */
    public static String getMainFrameName() {
        String lPnDn = System.getProperty("kvm.pn.dn");
        return StringUtils.isEmptyOrNull(lPnDn) ? "app:centrale.kvm.blades" : "app:centrale.kvm.servers";
    }

    /**
     * Boolean.getBoolean returns true only when the system property forceTab equals "true",
     * ignoring case.
     */
    private static boolean forceTab() {
        return Boolean.getBoolean("forceTab");
    }

    /**
     * The callback methods run once main has registered this listener with Main. Their work
     * depends on the static properties map that main has already filled.
     */
    public static class FrameListener implements AvctKVMListenerIntf {
        /**
         * Sent when the application is about to close. You can
         * prevent the application frame from being shut down at
         * this point.
         */
        public boolean canKVMWindowClose() {

            // Logout failures are swallowed, so closing the window is always allowed.
            try {
                NuApp.getComm().logout(true);
            } // try
            catch (Throwable e) {
                // do nothing
            } // catch
            return true;
        }

        /**
         * Sent when the privielege level of the remote user changes.
         */
        public void privChanged(boolean aInIsReadOnly) {
            // The read-only flag is set first, so that the enablement walk which follows sees the
            // new privilege.
            NuSecurityManager.setForcedReadOnlyMode(aInIsReadOnly);
            changeEnableState();
        }
        /**
         * Asks the server for one compute token for the dn system property, using the current
         * session cookie. It returns {user, token} or null. Null comes back when the waiter yields
         * an Exception object or an unexpected type, or when anything throws.
         */
        public String[] getTempUserCredentials() {
            String[] lAns = null;
            try {
                GetNComputeAuthTokenByDnMe lGetToken =  new GetNComputeAuthTokenByDnMe();
                lGetToken.setInCookie(Session.getInstance().getCookie());
                lGetToken.setInDn(System.getProperty("dn"));
                lGetToken.setInNumberOf((short)1);
                NuRequestWaiter lWaiter = new NuRequestWaiter(lGetToken);
                GetNComputeAuthTokenByDnMe lResponse = null;
                try {
                    // The waiter may return an Exception as a value instead of throwing it, so the
                    // result type is checked before the cast.
                    Object lRet = lWaiter.run();
                    if (lRet instanceof Exception) {
                        report.debug("Error in GetNComputeAuthTokenByDnMe", (Exception)lRet);
                        return lAns;
                    } // if
                    if (!(lRet instanceof GetNComputeAuthTokenByDnMe)) {
                        report.debug("Error in GetNComputeAuthTokenByDnMe received wrong return class");
                        return lAns;
                    } // if
                    lResponse = (GetNComputeAuthTokenByDnMe)lRet;
                } // try
                catch (Exception lEx) {
                    report.error("Error in GetNComputeAuthTokenByDnMe", lEx);
                    return lAns;
                } // catch
                lAns = new String[] {lResponse.getOutUser(), lResponse.getOutTokens()};

            } // try
            catch(Exception e) {
                e.printStackTrace();
            }
            return lAns;


        }

        /**
         * Sent when the application frame is first opened.
         */
        public void frameCreated() {
            // The flags are set at once, while the UI work is deferred to the event dispatch
            // thread.
            System.setProperty(SamCommon.KVM_APPLICATION, "true");
            NuApp.setIsApplet(false);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JFrame lMainFrame = Main.getMainFrame();
                    // kvm becomes the content pane if it is a tabbed pane, and its parent
                    // otherwise. giveupFocus and changeEnableState do nothing until this runs.
                    kvm = lMainFrame.getContentPane();
                    if (!(kvm instanceof JTabbedPane))
                        kvm = kvm.getParent();

                    // find video panel for adding a mouse listener
                    Component lVideoPanel = Stub.findVideoPanel(kvm);
                    // A click on the video panel takes keyboard focus, so typed keys go to the
                    // remote console.
                    if (lVideoPanel != null)
                        lVideoPanel.addMouseListener(new MouseAdapter() {
                            public void mouseClicked(MouseEvent aInEvent) {
                                if (aInEvent.getSource() instanceof DefaultVideoPanel) {
                                    Component lSrc = (Component)aInEvent.getSource();
                                    lSrc.requestFocus();
                                }
                            }
                        });
                    // The frame gets a new empty content pane, while kvm keeps a reference to the
                    // previous console container.
                    lMainFrame.setContentPane(new JPanel(new BorderLayout()));
                    String lUserName = (String) properties.get("user");
                    String lUserPassword = (String) properties.get("passwd");
                    String lDn = (String) properties.get(DN_KEY);
                    String lSlotId = (String) properties.get(SLOT_ID_KEY);
                    String lChassisId = (String) properties.get(CHASSIS_ID_KEY);
                    String lKvmDn = (String) properties.get(KVM_DN);
                    String lKvmPnDn = (String) properties.get(KVM_PN_DN);
                    // System.setProperty rejects null values. main guarantees both are set, since
                    // either all three credentials were present or the dialog stored them.
                    System.setProperty("user.name", lUserName);
                    System.setProperty("user.password", lUserPassword);

                    if (lSlotId != null) {
                        System.setProperty("slot.id", lSlotId);
                    }
                    if (lChassisId != null) {
                        System.setProperty("chassis.id", lChassisId);
                    }
                    if (lKvmDn != null) {
                        System.setProperty("kvm.dn", lKvmDn);
                    }

                    if (lDn != null) {
                        System.setProperty(DN_KEY, lDn);
                    }

                    if (isTempUser(lUserName)) {
                        System.setProperty("password.temp", "true");
                    }

                    // Explicit login is requested when either credential is null or empty, for
                    // example an empty password submitted in the dialog.
                    Boolean lExplicitLogin = StringUtils.isEmptyOrNull(lUserName) || StringUtils.isEmptyOrNull(lUserPassword);
                    System.setProperty("use.login", lExplicitLogin.toString());
                    // The full application is initialised around the main frame only for the temp
                    // user, a non-empty kvm or pn DN, or forceTab.
                    if (isTempUser(lUserName) ||
                        (lKvmDn != null && !lKvmDn.isEmpty()) ||
                        (lKvmPnDn != null && !lKvmPnDn.isEmpty()) ||
                        forceTab()) {
                        NuApp.getInstance().init(NuFrameFactory.TYPE.KVM, lMainFrame);
                    }
                    // The title is applied after initialisation, and only when it is non-empty.
                    String lTitle = (String) properties.get(FRAME_TITLE);
                    if (lTitle != null && lTitle.length() > 0) {
                        lMainFrame.setTitle(lTitle);
                    }
                }  // run()
            });
        } // frameCreated()
    } // FrameListener


    /**
     * Depth-first search that returns the first DefaultVideoPanel in child order. It returns null
     * when none exists or when the input is null, because instanceof is false for null.
     */
    public static Component findVideoPanel(Component aInComp) {
        if (aInComp instanceof DefaultVideoPanel) {
            return aInComp;
        }
        if (aInComp instanceof Container) {
            Container lCont = (Container) aInComp;
            for (Component lComp : lCont.getComponents()) {
                Component lFound = findVideoPanel(lComp);
                if (lFound != null)
                    return lFound;
            }
        }
        return null;
    }


    /**
     * Makes the console's video panel focusable and asks for focus. Before frameCreated has set
     * kvm, nothing happens.
     */
    public static void giveupFocus() {
        final Component lVideoPanel = getKVM() == null ? null : findVideoPanel(getKVM());
        if (lVideoPanel != null) {
            lVideoPanel.setFocusable(true);
            lVideoPanel.requestFocusInWindow();
        }
    }


    public static Container getKVM() {
        return kvm;
    }

    public static Container getVMedia() {
        return vmedia;
    }

    /**
     * Walks the frame holder's children: toolbars recompute their button actions, and a panel with
     * exactly one child is treated as a tabbed pane. Any exception, including a failed cast of
     * that single child, is absorbed and stops the walk.
     */
    public static void changeEnableState() {
        if (getKVM() != null) {
            try {
                KvmFrameHolder lFrameHolder = NuFrameFactory.getFacade().getKvmFrameHolder();
                if (lFrameHolder.getChildren(null) != null) {
                    for (Element lChild : lFrameHolder.getChildren(null)) {
                        if (lChild instanceof NuToolBar) {
                            changeEnableState((NuToolBar)lChild);
                        } else if (lChild instanceof NuPanel) {
                            if (lChild.getChildren(null) != null && lChild.getChildren(null).size() == 1) {
                                // Tabbed Pane
                                changeEnableState((NuTabbedPane)lChild.getChildren(null).toArray()[0]);
                            }
                        }
                    }
                }
            } // try
            catch(Exception ignore) {
                // do nothing
            }
        }
    }

    /**
     * The descent goes tabbed pane, then tab, then panel. Other kinds of children are ignored at
     * these two levels.
     */
    private static void changeEnableState(NuTabbedPane aInTabbedPane) {
        for (Element lEl : aInTabbedPane.getChildren(null)) {
            if (lEl instanceof NuTab) {
                changeEnableState((NuTab)lEl);
            }
        }
    }
    private static void changeEnableState(NuTab aInTab) {
        for (Element lEl : aInTab.getChildren(null)) {
            if (lEl instanceof NuPanel) {
                changeEnableState((NuPanel)lEl);
            }
        }
    }

    /**
     * The specific types are tested before NuPanel, so a tabbed or docked pane gets its own
     * handling even if it is also a NuPanel.
     */
    private static void changeEnableState(NuPanel aInPanel) {
        for (Element lEl : aInPanel.getChildren(null)) {
            if (lEl instanceof NuTabbedPane) {
                changeEnableState((NuTabbedPane)lEl);
            } else if (lEl instanceof NafDockedExternalPane) {
                changeEnableState((NafDockedExternalPane)lEl);
            } else if (lEl instanceof NuPanel) {
                changeEnableState((NuPanel)lEl);
            } else {
                changeEnableState(lEl);
            }
        }
    }
    /**
     * NuInfo and NuHyperlink elements are leaves that reset their editability. Any other element
     * is searched recursively through its children.
     */
    private static void changeEnableState(Element aInInfo) {
        if (aInInfo instanceof NuInfo) {
            ((NuInfo)aInInfo).resetEditability();
        } else if (aInInfo instanceof NuHyperlink) {
            ((NuHyperlink)aInInfo).resetEditability();
        } else {
            if (aInInfo.getChildren(null) != null) {
                for (Element lEl : aInInfo.getChildren(null)) {
                    changeEnableState(lEl);
                }
            }
        }
    }

    /**
     * Only tabbed-pane children of a docked pane are visited.
     */
    private static void changeEnableState(NafDockedExternalPane aInPanel) {
        for (Element lEl : aInPanel.getChildren(null)) {
            if (lEl instanceof NuTabbedPane) {
                changeEnableState((NuTabbedPane)lEl);
            }
        }
    }

    /**
     * Each button whose action is a NuAction recomputes its enabled state. The toolbar is
     * repainted once, after all buttons.
     */
    private static void changeEnableState(NuToolBar aInToolbar) {
        for (Element lChild : aInToolbar.getChildren(null)) {
            if (lChild instanceof NuButton) {
                NuButton lChildButton = (NuButton) lChild;
                if (lChildButton.getAction() instanceof NuAction) {
                    NuAction lAction = (NuAction)lChildButton.getAction();
                    lAction.determineEnableState();
                }
            }
        }
        aInToolbar.repaint();
    }

    /**
     * notifiedList makes each component visit at most once per run of the JVM. The set is never
     * cleared in this class, so a later call skips everything visited before.
     */
    private static void notifySecurityChanged(Component aInComp) {
        if (notifiedList.contains(aInComp))
            return;
        notifiedList.add(aInComp);
        if (aInComp instanceof Element) {
            notifySecurityChanged((Element)aInComp);
        }
        if (aInComp instanceof Container) {
            for (Component lComp : ((Container)aInComp).getComponents()) {
                notifySecurityChanged(lComp);
            }
        }
    }

    /**
     * A null meta skips the type switch, but the element's children are still visited. So are the
     * Swing components of any element that is also a Container.
     */
    private static void notifySecurityChanged(Element aInElement) {
        if (notifiedList.contains(aInElement))
            return;
        notifiedList.add(aInElement);
        if (aInElement != null) {
            if (aInElement.getMeta() != null)
            switch(aInElement.getMeta().getType()) {
                case ACTION:
                    NuAction lAction = (NuAction)aInElement;
                    lAction.determineEnableState();
                case HYPERLINK:
                    NuHyperlink lHyperlink = (NuHyperlink)aInElement;
                    if (lHyperlink.getAction() instanceof NuAction) {
                        lAction = (NuAction) lHyperlink.getAction();
                        lAction.determineEnableState();
                    }
                break;
                case INFO:
                    NuInfo lInfo = (NuInfo)aInElement;
                    lInfo.resetEditability();
                break;
            }
            List<Element> lChildren = aInElement.getChildren(null);
            if (lChildren != null && lChildren.size() > 0) {
                for (Element lEl : lChildren) {
                    notifySecurityChanged(lEl);
                }
            }
            if (aInElement instanceof Container) {
                for (Component lComp : ((Container)aInElement).getComponents()) {
                    notifySecurityChanged(lComp);
                }
            }
        }
    }


    /**
     * A raw set shared by both notifySecurityChanged overloads. It holds both Components and
     * Elements.
     */
    private static HashSet notifiedList = new HashSet();
    private static Container kvm;
    private static Container vmedia;
    /**
     * Logger for errors from the token request.
     */
    private static Report report = Report.getReport(Stub.class);
    /**
     * Package-private so that the nested listener and main share one map. It is null until main
     * assigns it.
     */
    static Properties properties;
}
