/*
 * Response model for a user logo update, carrying two picture strings, bigPic and smallPic, in a
 * nested Data object on top of the TNBaseModel fields.
 */
package com.tencent.news.ui.my.edit.module;

import com.tencent.news.model.pojo.TNBaseModel;

import java.io.Serializable;

public class UserLogoUpdateResponse extends TNBaseModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the class shape
     * stays compatible, even after recompiling.
     */
    public static final long serialVersionUID = -7124777153118110350L;
    public Data data;
    public static class Data implements Serializable {
        public static final long serialVersionUID = 3322749283872804369L;
        public String bigPic;
        public String smallPic;
    }
}
