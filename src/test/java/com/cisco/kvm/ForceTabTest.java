/*
 * Checks that the forceTab setting gives a non-temporary user the docked console as well: a launch
 * with admin credentials must print the frame-listener message, show a KvmFrameHolder, and leave
 * Session holding a login cookie.
 */
package com.cisco.kvm;

import static com.cisco.kvm.TestLaunch.find;
import static com.cisco.kvm.TestLaunch.launch;
import static com.cisco.kvm.TestLaunch.settings;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nuova.centrale.core.KvmFrameHolder;
import com.nuova.centrale.core.comms.Session;

import org.junit.Test;

/** The tabbed session for a user who is not the temporary one. */
public class ForceTabTest {
    @Test
    public void forceTabDocksTheConsoleAndLogsIn() throws Exception {
        settings("forceTab=true", "centrale.user=admin", "centrale.password=pw", "kvm.ip.address=127.0.0.1");
        String lOut = launch();
        // Only the message's start is matched, so any reason printed after it still passes.
        assertTrue(lOut, lOut.contains("Adding Frame Listener"));
        assertNotNull(find(KvmFrameHolder.class, h -> true));
        // A cookie exists only after Session.login accepted a non-empty user and password.
        assertNotNull(Session.getInstance().getCookie());
    }
}
