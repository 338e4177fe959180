/*
 * One interest category from the bundled list: icon URL, id and display name.
 */
package com.tencent.news.ui.redpacket.interest;

import java.io.Serializable;

public class UserEditCategory implements Serializable {
    public static final long serialVersionUID = -7633534957253272825L;
    public String catIcon;
    public String catId;
    public String catName;
}
