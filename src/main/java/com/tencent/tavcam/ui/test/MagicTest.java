/*
 * Builds test data for magic entries in two categories: a list of category metadata, and a map
 * from category id to the entries in that category. createMagicDataMap creates four new MagicData
 * objects and groups them with add. Lookup by category or by id rebuilds the map on every call, so
 * objects from separate calls are distinct instances. The category ids set on entries must match
 * the ids in createCategoryMetaDataList for the two to line up.
 */
package com.tencent.tavcam.ui.test;

import android.text.TextUtils;

import com.tencent.tavcam.uibusiness.camera.beauty.data.CategoryMetaData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.MagicData;
import com.tencent.tavcam.uibusiness.test.BeautyTest;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MagicTest {
  /**
   * Unlike the sibling test classes, this root ends with "/", so entry paths are ROOT_PATH plus
   * the id with no separator added.
   */
  public static final String ROOT_PATH = BeautyTest.ROOT_PATH + "templete/";

  public static void add(@NonNull MagicData magic, Map<String, List<MagicData>> data) {
    // Get or create the list for the entry's category, so the first entry of a category creates
    // its list.
    List<MagicData> magics = data.get(magic.getCategoryId());
    if (magics == null) {
      magics = new ArrayList<>();
      data.put(magic.getCategoryId(), magics);
    }
    // Duplicates are skipped through contains, so what counts as a duplicate follows MagicData's
    // equals.
    if (!magics.contains(magic)) {
      magics.add(magic);
    }
  }

  /**
   * The resulting list order, "CameraVideoHot" then "CameraVideoNew", is the order in which
   * categories are listed.
   */
  public static List<CategoryMetaData> createCategoryMetaDataList() {
    List<CategoryMetaData> categoryMetaDataList = new ArrayList<>();

    CategoryMetaData category1 = new CategoryMetaData();
    category1.name = "热门";
    category1.id = "CameraVideoHot";
    categoryMetaDataList.add(category1);

    CategoryMetaData category2 = new CategoryMetaData();
    category2.name = "最新";
    category2.id = "CameraVideoNew";
    categoryMetaDataList.add(category2);
    return categoryMetaDataList;
  }

  public static Map<String, List<MagicData>> createMagicDataMap() {
    Map<String, List<MagicData>> recyItemList = new HashMap<>();
    MagicData magic1 = new MagicData();
    magic1.setId("video_happyrabbit");
    magic1.setCategoryId("CameraVideoHot");
    magic1.setName("开心小兔");
    magic1.setChecked(false);
    magic1.setIconUrl("https://media.example/material/cd86861bf57f01199a6c0cdc73bc7ec4.png");
    magic1.setPackageUrl("https://material.example/material/ab74034c395cc331109c8d8e38c662a2/video_happyrabbit.zip");
    // Example: ROOT_PATH plus "video_happyrabbit".
    magic1.setPath(ROOT_PATH + magic1.getId());
    add(magic1, recyItemList);

    MagicData magic2 = new MagicData();
    magic2.setId("video_demonshadow");
    magic2.setCategoryId("CameraVideoHot");
    magic2.setName("恶魔影子");
    magic2.setChecked(false);
    magic2.setIconUrl("https://media.example/material/6d6b2bc1a885659abb19eb59b4668ce6.png");
    magic2.setPackageUrl("https://material.example/material/9a7da3d8b2b1fddb8590228bb4fae9da/video_demonshadow.zip");
    magic2.setPath(ROOT_PATH + magic2.getId());
    add(magic2, recyItemList);

    MagicData magic3 = new MagicData();
    magic3.setId("video_oldschoolframe");
    magic3.setCategoryId("CameraVideoNew");
    magic3.setName("复古边框");
    magic3.setChecked(false);
    magic3.setIconUrl("https://media.example/material/0ab77e15454b16c9b49067ae16e772cd.png");
    magic3.setPackageUrl("https://material.example/material/2217be32f070d53cd1904e98145d220c/video_oldschoolframe.zip");
    magic3.setPath(ROOT_PATH + magic3.getId());
    add(magic3, recyItemList);

    MagicData magic4 = new MagicData();
    magic4.setId("video_expression_transfer_3");
    magic4.setCategoryId("CameraVideoNew");
    magic4.setName("照片动起来");
    magic4.setChecked(false);
    magic4.setIconUrl("https://media.example/material/38a974c09ff83a3f6299181c1a4733bf.png");
    magic4.setPackageUrl("https://material.example/material/5ae8aceba63385ac6de7a4be07036220/video_expression_transfer-3.zip");
    magic4.setPath(ROOT_PATH + magic4.getId());
    add(magic4, recyItemList);

    // Yields two lists of two entries each, keyed "CameraVideoHot" and "CameraVideoNew".
    return recyItemList;
  }

  public static List<MagicData> createMagicListByCategory(String category) {
    Map<String, List<MagicData>> magics = createMagicDataMap();
    List<MagicData> datas = magics.get(category);
    // Returns null for a category id that is not in the map.
    return datas;
  }

  public static MagicData getMagicData(String id) {
    Map<String, List<MagicData>> magics = createMagicDataMap();
    // HashMap iteration order is unspecified, but the four ids are distinct, so at most one entry
    // can match.
    for (String cateId : magics.keySet()) {
      List<MagicData> magicDatas = magics.get(cateId);
      if (magicDatas != null && magicDatas.size() != 0) {
        for (MagicData magic : magicDatas) {
          // TextUtils.equals tolerates a null id, and the method returns null when nothing
          // matches.
          if (TextUtils.equals(id, magic.getId())) {
            return magic;
          }
        }
      }
    }
    return null;
  }
}
