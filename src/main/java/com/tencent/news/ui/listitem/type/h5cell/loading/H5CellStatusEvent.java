/*
 * Serializable event type with no fields; it carries meaning only through its type.
 */
package com.tencent.news.ui.listitem.type.h5cell.loading;

import java.io.Serializable;

public class H5CellStatusEvent implements Serializable {

    public static final long serialVersionUID = 7512710489502593896L;
}
