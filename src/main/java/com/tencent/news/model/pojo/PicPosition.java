/*
 * Value pair of top and bottom ints with equality, hashing and a short text form, so it can serve
 * as a map or set key.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class PicPosition implements Serializable{

    public static final long serialVersionUID = -7358322152726899303L;
    
    public int top;
    
    public int bottom;

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        // Compares the exact class, so an instance never equals an instance of a subclass.
        if (o == null || PicPosition.class != o.getClass()) {
            return false;
        }

        PicPosition that = (PicPosition) o;

        if (top != that.top) {
            return false;
        }
        if (bottom != that.bottom) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses both fields, matching equals; top 2 and bottom 5 give 2*31+5 = 67.
        int result = top * 31 + bottom;
        return result;
    }

    @Override
    public String toString() {
        return "{" + top + ", " + bottom + "}";
    }

}
