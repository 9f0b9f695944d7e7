/*
 * Serializable reply to a post request holding a message, a numeric code and an id, each returned
 * as stored and null when absent.
 */
package com.tortenix.cosmeticsRack.core.serializables;

import java.io.Serializable;

public class PostResponse implements Serializable {
    private static final long serialVersionUID = -664755864099752036L;
    protected String response_message;
    protected Integer response_code;
    protected Integer response_id;

    public String getResponseMessage() {
        return response_message;
    }
    public Integer getResponseCode() {
        return response_code;
    }
    public Integer getResponseId() {
        return response_id;
    }

}
