package com.cisco.kvm;

import static com.cisco.kvm.TestLaunch.find;
import static com.cisco.kvm.TestLaunch.launch;
import static com.cisco.kvm.TestLaunch.settings;
import static com.cisco.kvm.TestLaunch.videoText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.avocent.kvm.base.DefaultVideoPanel;
import com.avocent.nuova.kvm.Main;
import com.nuova.centrale.core.KvmFrameHolder;
import com.nuova.centrale.core.NuButton;
import com.nuova.centrale.core.NuInfo;
import com.nuova.centrale.core.NuTabbedPane;
import com.nuova.centrale.core.comms.Session;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The temporary session: one launch as the temporary user, its listener's callbacks in order, closing last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionTest {
    /**
     * Built at class load, before the launch, yet its calls change the launched frame, so it acts
     * through static state such as Session rather than through references it was given.
     */
    private static final Stub.FrameListener listener = new Stub.FrameListener();
    /**
     * Output of the single launch, kept for test1, since each later launch would reset the buffer.
     */
    private static String printed;

    @BeforeClass
    public static void launchTemporarySession() throws Exception {
        // The __computeToken__ user with tempunpw makes Main ask its listeners for credentials
        // after frameCreated; dn, slot.id and chassis.id are the three values KvmFrameHolder shows
        // on its General tab.
        settings("centrale.user=__computeToken__", "centrale.password=tok", "kvm.ip.address=127.0.0.1",
                "dn=sys/chassis-1/blade-2", "slot.id=2", "chassis.id=1", "tempunpw=1", "title=Blade2");
        printed = launch();
    }

    @Test
    public void test1FrameCreatedDocksTheConsole() throws Exception {
        assertTrue(printed, printed.contains("Adding Frame Listener because is temp user [__computeToken__]"));
        KvmFrameHolder lHolder = find(KvmFrameHolder.class, h -> true);
        JFrame lFrame = Main.getMainFrame();
        // The holder must sit inside Main's own frame, that is, the console is docked into the
        // viewer's window rather than opened in a second one.
        assertSame(lFrame, SwingUtilities.getWindowAncestor(lHolder));
        assertEquals("Blade2", lFrame.getTitle());
        DefaultVideoPanel lVideo = find(DefaultVideoPanel.class, v -> true);
        assertSame(lHolder, SwingUtilities.getAncestorOfClass(KvmFrameHolder.class, lVideo));
        // Each value must appear as the text of some NuInfo inside the holder; a missing one fails
        // with that value as the message.
        for (String lValue : new String[] {"sys/chassis-1/blade-2", "2", "1"}) {
            assertNotNull(lValue, find(lHolder, NuInfo.class, i -> lValue.equals(i.getText())));
        }

        // A single click at (5, 5) on the video panel, run on the event thread, must give the
        // panel the focus.
        SwingUtilities.invokeAndWait(() -> lVideo.dispatchEvent(
                new MouseEvent(lVideo, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
        // Used as wait-and-assert: find polls for up to ten seconds and throws AssertionError if
        // the panel never becomes focus owner.
        find(DefaultVideoPanel.class, Component::isFocusOwner);
        // away to the details, then back: selecting the console tab gives up the focus to the video panel
        NuTabbedPane lTabs = find(NuTabbedPane.class, t -> true);
        // Index 1 is the General tab, which holds the NuInfo fields.
        SwingUtilities.invokeAndWait(() -> lTabs.setSelectedIndex(1));
        NuInfo lInfo = find(NuInfo.class, i -> true);
        SwingUtilities.invokeAndWait(lInfo::requestFocusInWindow);
        // The info field must own the focus first, so that the focus check after returning to the
        // console tab proves a real hand-over.
        find(NuInfo.class, Component::isFocusOwner);
        SwingUtilities.invokeAndWait(() -> lTabs.setSelectedIndex(0));
        find(DefaultVideoPanel.class, Component::isFocusOwner);
    }

    @Test
    public void test2PrivChangedSwitchesReadOnly() throws Exception {
        // The first NuButton is the toolbar's KVM Console button, whose action is a NuAction; the
        // first NuInfo is the dn field.
        NuButton lButton = find(NuButton.class, b -> true);
        NuInfo lInfo = find(NuInfo.class, i -> true);
        // true means read-only: the button's action must turn disabled and the field uneditable,
        // and false must bring both back, leaving the frame as test1 found it.
        SwingUtilities.invokeAndWait(() -> listener.privChanged(true));
        assertFalse(lButton.getAction().isEnabled());
        assertFalse(lInfo.isEditable());
        SwingUtilities.invokeAndWait(() -> listener.privChanged(false));
        assertTrue(lButton.getAction().isEnabled());
        assertTrue(lInfo.isEditable());
    }

    @Test
    public void test3TemporaryCredentialsComeFromTheServer() throws Exception {
        // The panel shows the user from the credentials, which replaced the launch user once
        // Main's queued tempunpw step ran.
        assertEquals("KVM 127.0.0.1:2068 user __computeToken__", videoText());
        String[] lFirst = listener.getTempUserCredentials();
        // Two calls in a row must agree on the user but differ in the second entry, so each call
        // fetches a new token instead of reusing one.
        String[] lSecond = listener.getTempUserCredentials();
        assertEquals("__computeToken__", lFirst[0]);
        assertFalse(lFirst[1].isEmpty());
        assertNotEquals(lFirst[1], lSecond[1]);
    }

    @Test
    public void test4ClosingLogsOut() throws Exception {
        JFrame lFrame = Main.getMainFrame();
        // WINDOW_CLOSING goes through Main's window listener, which disposes the frame only if no
        // listener's canKVMWindowClose returns false.
        SwingUtilities.invokeAndWait(() -> lFrame.dispatchEvent(new WindowEvent(lFrame, WindowEvent.WINDOW_CLOSING)));
        // Not displayable means the frame was disposed, so the listener allowed the close.
        assertFalse(lFrame.isDisplayable());
        // Closing must also log out: Session.logout clears the cookie, and with no live session
        // the listener has no credentials left to give.
        assertNull(Session.getInstance().getCookie());
        assertNull(listener.getTempUserCredentials());
    }
}
