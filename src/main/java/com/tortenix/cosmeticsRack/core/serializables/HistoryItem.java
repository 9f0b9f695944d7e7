/*
 * Serializable history entry pairing an action string with an Integer timestamp; both are
 * read-only and null when unset.
 */
package com.tortenix.cosmeticsRack.core.serializables;

import java.io.Serializable;

public class HistoryItem implements Serializable {
    private static final long serialVersionUID = -6641292884099752036L;
    protected String action;
    protected Integer timestamp;

    public String getAction() { return action; }
    public Integer getTimestamp() {
        return timestamp;
    }
}
