/*
 * Serializable user record with an id, a username, session and paid tokens, an email and a results
 * string, all Strings exposed through getters. The user id is a String here, unlike the Integer
 * user_id in Image.
 */
package com.tortenix.cosmeticsRack.core.serializables;

import java.io.Serializable;

public class User implements Serializable {
    private static final long serialVersionUID = -7495897652093288896L;
    protected String user_id;
    protected String username;
    protected String session_token;
    protected String paid_token;
    protected String results;
    protected String email;

    public String getUsername() {
        return username;
    }
    public String getUserId() {
        return user_id;
    }
    public String getSessionToken() {
        return session_token;
    }
    public String getResults() { return results; }
    public String getPaidToken() { return paid_token; }
    public String getEmail() { return email; }
}
