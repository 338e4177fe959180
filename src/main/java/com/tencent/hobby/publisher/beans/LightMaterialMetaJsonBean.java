/*
 * Describes a nested material catalog as plain public fields. The root carries an id, a custom id,
 * a creation time and its top-level categories. Each category can hold further categories and a
 * list of materials. Each material carries package URLs and MD5 checksums for several quality
 * tiers, plus the SDK name and version pairs it lists.
 */
package com.tencent.hobby.publisher.beans;

import java.util.List;

public class LightMaterialMetaJsonBean {
    public String custom_id;
    public int create_time;
    public int id;
    public List<CategoryNode> sub_categories;

    public class CategoryNode {
        public String custom_id;
        public int id;
        public List<Material> materials;
        public String name;
        public List<CategoryNode> sub_categories;
        public String thumb_url;

    }

    public class Material {
        public String checksum_md5;
        public String checksum_md5_high;
        public String checksum_md5_low;
        public String checksum_md5_mid;
        public String checksum_md5_superlow;
        public int material_id;
        public String material_name;
        public String package_url;
        public String package_url_high;
        public String package_url_low;
        public String package_url_mid;
        public String package_url_superlow;
        public int priority;
        public List<SdkInfo> sdk_info;
        public int thumb_height;
        public String thumb_url;
        public int thumb_width;
        public int version_id;

    }

    public class SdkInfo {
      public String sdk;
      public String sdk_version;
    }
}
