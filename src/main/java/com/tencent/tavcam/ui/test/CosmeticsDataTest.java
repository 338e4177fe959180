/*
 * Builds a fixed list of cosmetic test entries once, when the class loads. The first entry carries
 * nulls in its last three arguments, and each other entry has a png URL and a zip URL. After all
 * entries are added, the static block gives each one a local resource path made from ROOT_PATH and
 * its id. createTestData hands out this shared list.
 */
package com.tencent.tavcam.ui.test;

import com.tencent.tavcam.uibusiness.camera.beauty.data.CosmeticData;
import com.tencent.tavcam.uibusiness.test.BeautyTest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CosmeticsDataTest {
  /**
   * "cosmetic" is appended to BeautyTest.ROOT_PATH directly, with no separator added.
   */
  public static final String ROOT_PATH = BeautyTest.ROOT_PATH + "cosmetic";

  public static List<CosmeticData> sCosmeticData = new ArrayList<>();

  static {
    sCosmeticData.add(new CosmeticData("origin", "无", null, null, null));
    sCosmeticData.add(new CosmeticData("video_effectfilter_seasalt", "玫瑰糖",
            "https://media.example/material/a7718038780aaf362f02f9ad930a3fa3.png",
            null,
            "https://material.example/material/912114fb3316e4521d49cd148dafe000/video_effectfilter_seasaltAndroid.zip"));
    sCosmeticData.add(new CosmeticData("video_yeju_square", "布蕾",
            "https://media.example/material/fa1fade2fe0bc51f72e2035ca5b01c7a.png",
            null,
            "https://material.example/material/7157c8abe1a761e41d24b95ed8c3843a/video_yeju_squareAndroid.zip"));

    sCosmeticData.add(new CosmeticData("video_xiarishuiguang_square1", "粉冻",
            "https://media.example/material/c3c733696736ac397002224a9502d52a.png",
            null,
            "https://material.example/material/dc08512b4923c2b5c211a744241b4414/video_xiarishuiguang_square1Android.zip"));
    sCosmeticData.add(new CosmeticData("video_qingxinwocan_square", "水蜜桃",
            "https://media.example/material/9d9ca4b37f1a455fe0e0237cdd11d8aa.png",
            null,
            "https://material.example/material/428b4a483be0222a2262c4aa9caeccaf/video_qingxinwocan_squareAndroid.zip"));
    sCosmeticData.add(new CosmeticData("video_qimei_square1", "暖茶",
            "https://media.example/material/3efe1adde72f98830254b92d0ba9d519.png",
            null,
            "https://material.example/material/f7ce93bafa6cc3677afb9c816d6a12fd/video_qimei_square1Android.zip"));
    sCosmeticData.add(new CosmeticData("video_aiguoxing_square", "红星妆",
            "https://media.example/material/b0fb62526be766eb71eb83caa7b05052.png",
            null,
            "https://material.example/material/6c2f2c0b63d6b46138ef345cf12084f1/video_aiguoxing_squareAndroid.zip"));
    // This must run after every add, or later entries would be left without a resource path.
    addPath();
  }

  /**
   * Overwrites the resource path of each entry in the shared list, so calling it again recomputes
   * the same values.
   */
  public static void addPath() {
    for (CosmeticData cosmeticData : sCosmeticData) {
      cosmeticData.setResPath(getPath(cosmeticData));
    }
  }

  public static List<CosmeticData> createTestData() {
    // Returns the same static list instance each time, so changes made by one caller are seen by
    // every other caller.
    return sCosmeticData;
  }

  public static String getPath(CosmeticData cosmeticData) {
    // Example: on Android, id "origin" gives ROOT_PATH followed by "/origin".
    return ROOT_PATH + File.separator + cosmeticData.getId();
  }
}
