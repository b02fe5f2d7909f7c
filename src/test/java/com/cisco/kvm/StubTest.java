/*
 * Starts the viewer through TestLaunch with different system properties and arguments, then reads
 * what it printed and what it shows. Each test sets its own properties, and closeAll clears those
 * keys and disposes every window afterwards, so one test's settings and frames never reach the
 * next. The login-dialog tests run the launch on a separate thread because it does not return
 * until the dialog is answered. The exit test replaces the security manager so that System.exit
 * becomes an exception the test can catch.
 */
package com.cisco.kvm;

import static com.cisco.kvm.TestLaunch.find;
import static com.cisco.kvm.TestLaunch.launch;
import static com.cisco.kvm.TestLaunch.printed;
import static com.cisco.kvm.TestLaunch.settings;
import static com.cisco.kvm.TestLaunch.videoText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.avocent.nuova.kvm.Main;

import java.awt.Container;
import java.awt.Desktop;
import java.awt.Window;
import java.security.Permission;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXLoginDialog;
import org.junit.After;
import org.junit.Test;

/** Launching: settings, arguments, the login dialog, help and the frame name. */
public class StubTest {
    /**
     * Every property these tests may set; SessionTest's dn, slot.id and chassis.id are not among
     * them.
     */
    private static final String[] KEYS = {"kvm.user", "kvm.password", "kvm.ip.address", "kvm.pn.dn",
            "centrale.user", "centrale.password", "title", "jnlp.codebase"};

    /**
     * find scans every showing window, so a frame left from an earlier test could be found in
     * place of the new one; disposed windows no longer count as showing.
     */
    @After
    public void closeAll() throws Exception {
        for (String lKey : KEYS) {
            System.clearProperty(lKey);
        }
        SwingUtilities.invokeAndWait(() -> {
            for (Window lWindow : Window.getWindows()) {
                lWindow.dispose();
            }
        });
    }

    @Test
    public void settingsBecomeTheViewersParametersWithoutPasswords() throws Exception {
        settings("centrale.user=admin", "centrale.password=pw", "kvm.ip.address=127.0.0.1", "kvm.user=kv",
                "kvm.password=kp", "title=Rack7", "jnlp.codebase=http://localhost:8443/");
        String lOut = launch();
        assertTrue(lOut, lOut.contains("sslv3=0\nautoEof=0\nuser=kv\nip=127.0.0.1\ntitle=Rack7\n"
                + "helpurl=http://localhost:8443/help/content/kvm_vm_help.html\n"));
        // Neither password value may appear, nor any passwd parameter.
        assertFalse(lOut, lOut.contains("passwd") || lOut.contains("kp") || lOut.contains("pw"));
        assertEquals("Rack7", Main.getMainFrame().getTitle());
        // The video panel shows the kvm.user value, not the centrale.user one.
        assertEquals("KVM 127.0.0.1:2068 user kv", videoText());
    }

    @Test
    public void argumentsJoinAfterTheDefaults() throws Exception {
        settings("centrale.user=admin", "centrale.password=pw", "kvm.ip.address=127.0.0.1");
        // The first argument holds two parameters split on the comma, and the bar in Blade|3 is
        // printed as a space; all given parameters come after autoEof=0 and before ip.
        String lOut = launch("vport=2069,title=Blade|3", "apcp=0");
        assertTrue(lOut, lOut.contains("autoEof=0\nvport=2069\ntitle=Blade 3\napcp=0\nip=127.0.0.1\n"));
    }

    @Test
    public void theIpIsTheTitleWhenNoneIsGiven() throws Exception {
        settings("centrale.user=admin", "centrale.password=pw", "kvm.ip.address=127.0.0.1");
        launch();
        // With no title setting, the frame takes the IP as its title.
        assertEquals("127.0.0.1", Main.getMainFrame().getTitle());
    }

    @Test
    public void theLoginDialogAsksForWhatIsMissing() throws Exception {
        // With no user, password or IP set, the launch stops at the login dialog and does not
        // return until the dialog is answered, so it runs on its own thread while this one fills
        // the dialog in.
        FutureTask<String> lRun = new FutureTask<String>(TestLaunch::launch);
        new Thread(lRun).start();
        JXLoginDialog lDialog = find(JXLoginDialog.class, d -> true);
        // The label is matched by its exact text, spelling included.
        JLabel lIpLabel = find(lDialog, JLabel.class, l -> "IP Addresss".equals(l.getText()));
        SwingUtilities.invokeAndWait(() -> {
            lDialog.getPanel().setUserName("admin");
            lDialog.getPanel().setPassword("pw".toCharArray());
            // The IP field is the last component of the panel that holds the label.
            Container lRows = lIpLabel.getParent();
            ((JTextField) lRows.getComponent(lRows.getComponentCount() - 1)).setText(" 127.0.0.1 ");
            find(lDialog, JButton.class, b -> "Login".equals(b.getText())).doClick();
        });
        // Waits for the launch to finish; a timeout or an exception from the launch fails the
        // test.
        String lOut = lRun.get(20, TimeUnit.SECONDS);
        // The IP was typed with spaces around it, but it is printed trimmed, both as ip and as the
        // default title.
        assertTrue(lOut, lOut.contains("user=admin\nip=127.0.0.1\ntitle=127.0.0.1\n"));
        assertFalse(lOut, lOut.contains("passwd") || lOut.contains("pw"));
        assertEquals("127.0.0.1", Main.getMainFrame().getTitle());
    }

    @Test
    public void anEmptyUserNameExits() throws Exception {
        settings("centrale.password=pw", "kvm.ip.address=127.0.0.1");
        // Turns System.exit into an exception so the test JVM keeps running; the empty
        // checkPermission allows everything else.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission aInPermission) {
            }

            public void checkExit(int aInStatus) {
                throw new SecurityException("exit " + aInStatus);
            }
        });
        try {
            FutureTask<String> lRun = new FutureTask<String>(TestLaunch::launch);
            new Thread(lRun).start();
            JXLoginDialog lDialog = find(JXLoginDialog.class, d -> true);
            // With kvm.ip.address given, the dialog asks only for what is still missing, so it has
            // no IP row.
            assertNull("no IP row when the IP is given", find(lDialog, JLabel.class, l -> "IP Addresss".equals(l.getText())));
            // Closing the dialog without a user name must end the launch with exit status 0.
            SwingUtilities.invokeAndWait(lDialog::dispose);
            lRun.get(20, TimeUnit.SECONDS);
        } catch (ExecutionException lEx) {
            assertEquals("exit 0", lEx.getCause().getMessage());
        } finally {
            // Restored even when an assertion fails, so later tests can run.
            System.setSecurityManager(null);
        }
        // Reads TestLaunch.printed directly because launch threw and returned nothing; the buffer
        // still holds the output, since launch restores System.out only in its finally block.
        assertTrue(printed.toString(), printed.toString().contains("server:127.0.0.1\nuser name:\nexiting\n"));
    }

    @Test
    public void helpOpensThroughShowURL() throws Exception {
        // A string that is not a URL is rejected, whatever the desktop supports.
        assertFalse(Stub.showURL("not a url"));
        // Skipped where a browser is available, since the click would then open a real page
        // instead of showing the message.
        assumeFalse("this desktop can browse", Desktop.isDesktopSupported()
                && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
        settings("centrale.user=admin", "centrale.password=pw", "kvm.ip.address=127.0.0.1");
        launch();
        // The first item of the first menu is Main's Help item, which passes helpurl to
        // Stub.showURL; invokeLater lets this thread go on to look for the message while the click
        // is handled.
        SwingUtilities.invokeLater(() -> Main.getMainFrame().getJMenuBar().getMenu(0).getItem(0).doClick());
        JDialog lMessage = find(JDialog.class, d -> find(d, JLabel.class,
                l -> "The JRE installed on this machine doesn't support this feature".equals(l.getText())) != null);
        SwingUtilities.invokeAndWait(lMessage::dispose);
    }

    @Test
    public void theMainFrameNameFollowsThePnDn() {
        // closeAll has cleared kvm.pn.dn, so this is the name used without it; the rack-unit dn
        // then switches it to servers.
        assertEquals("app:centrale.kvm.blades", Stub.getMainFrameName());
        System.setProperty("kvm.pn.dn", "sys/rack-unit-1");
        assertEquals("app:centrale.kvm.servers", Stub.getMainFrameName());
    }
}
