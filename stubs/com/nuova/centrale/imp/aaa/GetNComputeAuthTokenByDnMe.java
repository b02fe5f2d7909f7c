// Stand-in for the management server's request for compute auth tokens by dn; call() is the server stand-in's answer.
package com.nuova.centrale.imp.aaa;

import com.nuova.centrale.core.comms.Session;
import com.nuova.centrale.mcore.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

public class GetNComputeAuthTokenByDnMe implements Callable<GetNComputeAuthTokenByDnMe> {
    private String inCookie;
    private String inDn;
    private short inNumberOf;
    private String outUser;
    private String outTokens;

    public void setInCookie(String aInCookie) {
        inCookie = aInCookie;
    }

    public void setInDn(String aInDn) {
        inDn = aInDn;
    }

    public void setInNumberOf(short aInNumberOf) {
        inNumberOf = aInNumberOf;
    }

    public String getOutUser() {
        return outUser;
    }

    public String getOutTokens() {
        return outTokens;
    }

    public GetNComputeAuthTokenByDnMe call() throws Exception {
        String lUser = Session.getLiveUser(inCookie);
        if (lUser == null || StringUtils.isEmptyOrNull(inDn)) {
            throw new Exception("No live session or no dn for the token request");
        } // if
        List<String> lTokens = new ArrayList<String>();
        for (int i = 0; i < inNumberOf; i++) {
            lTokens.add(UUID.randomUUID().toString());
        } // for
        outUser = lUser;
        outTokens = String.join(",", lTokens);
        return this;
    }
}
