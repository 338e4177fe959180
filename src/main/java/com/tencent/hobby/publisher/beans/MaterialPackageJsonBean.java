/*
 * Carries a numeric return code and a URL string as public fields.
 */
package com.tencent.hobby.publisher.beans;

public class MaterialPackageJsonBean {
    public int ret_code;
    public String URL;
}
