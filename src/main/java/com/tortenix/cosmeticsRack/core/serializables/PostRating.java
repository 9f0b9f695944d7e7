/*
 * Serializable rating result with two Double rating values and two Integer counts; suffixes 1 and
 * 2 pair each value with its count. All are read-only and null until filled.
 */
package com.tortenix.cosmeticsRack.core.serializables;

import java.io.Serializable;

public class PostRating implements Serializable {
    private static final long serialVersionUID = -6642786864099752036L;
    protected Integer rating_count_1;
    protected Integer rating_count_2;
    protected Double rating_value_1;
    protected Double rating_value_2;

    public Double getRatingValueOne() { return rating_value_1; }
    public Double getRatingValueTwo() {
        return rating_value_2;
    }
    public Integer getRatingCountOne() {
        return rating_count_1;
    }
    public Integer getRatingCountTwo() {
        return rating_count_2;
    }

}
