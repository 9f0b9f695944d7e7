/*
 * Serializable comment holding its text and a date kept as an unparsed String, both read through
 * getters.
 */
package com.tortenix.cosmeticsRack.core.serializables;

import java.io.Serializable;

public class Comment implements Serializable {
    private static final long serialVersionUID = -6640927698223952036L;
    protected String comment_text;
    protected String date;

    public String getComment() { return comment_text; }
    public String getDate() {
        return date;
    }
}
