// Stand-in for the management server session, and for the server's own record of live sessions: all in-process.
package com.nuova.centrale.core.comms;

import com.nuova.centrale.mcore.strings.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Session {
    private static final Session instance = new Session();
    /** The server's live sessions: cookie to user. */
    private static final Map<String, String> liveUsers = Collections.synchronizedMap(new HashMap<String, String>());
    private String cookie;

    public static Session getInstance() {
        return instance;
    }

    /** The user of a live session's cookie, else null. */
    public static String getLiveUser(String aInCookie) {
        return liveUsers.get(aInCookie);
    }

    public String getCookie() {
        return cookie;
    }

    public void login(String aInUser, String aInPassword) throws Exception {
        if (StringUtils.isEmptyOrNull(aInUser) || StringUtils.isEmptyOrNull(aInPassword)) {
            throw new Exception("Login refused for [" + aInUser + "]");
        } // if
        cookie = UUID.randomUUID().toString();
        liveUsers.put(cookie, aInUser);
    }

    /** Ends the session; the server here answers at once, waited for or not. */
    public void logout(boolean aInWait) {
        liveUsers.remove(cookie);
        cookie = null;
    }
}
