/*
 * Serializable image record whose getters return the image id, the associated user id and the
 * image path string; each stays null until filled.
 */
package com.tortenix.cosmeticsRack.core.serializables;

import java.io.Serializable;

public class Image implements Serializable {
    private static final long serialVersionUID = -6649801651953452036L;
    protected Integer image_id;
    protected Integer user_id;
    protected Integer item_image_upvotes;
    protected Integer item_image_reports;
    protected String image_path;

    public Integer getImageId() {
        return image_id;
    }
    public Integer getUserId() {
        return user_id;
    }
    public String getImagePath() { return image_path; }
}
