/*
 * Serializable record pairing a session token and a paid token with the User they belong to; the
 * class offers only read access to them.
 */
package com.tortenix.cosmeticsRack.core.serializables;

import java.io.Serializable;

public class ApiTokens implements Serializable {
    private static final long serialVersionUID = -7495897653293288896L;
    protected String session_token;
    protected String paid_token;
    protected User userdata;

    public String getSessionToken() {
        return session_token;
    }
    public String getPaidToken() {
        return paid_token;
    }
    public User getUserData() {
        return userdata;
    }
}
