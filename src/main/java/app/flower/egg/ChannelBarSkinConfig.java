/*
 * Holds an embedded channel-bar skin picture configuration as a JSON string and builds the
 * relative paths of two skin config text files under a config directory. The two path getters
 * differ only in the file name they join onto "config" with the platform separator. Both pass the
 * result to resolveConfigPath, which hands it to FileUtil.getFullPath, so any change in how config
 * files are located happens in that one method. Everything is static, and nothing here reads,
 * writes or parses the files or the JSON; callers decide what to do with the returned strings.
 */
package app.flower.egg;

import app.util.FileUtil;

import java.io.File;

/**
 * Static-only holder: besides the constant below it keeps no state, so its methods can be called
 * in any order and need no instance.
 */
public class ChannelBarSkinConfig {

    /**
     * JSON text with a top-level ret and version, a pics array of plain skin pictures,
     * categoryPics and categoryLinkPic objects keyed by channel name with arrays of pictures as
     * values, and a linkPic array. Each picture entry has a full image URL, a fullMd5 equal to the
     * hash segment inside that URL, a count and a start/end pair. Plain pictures add scalewidth,
     * while link pictures add a noLogin image with its own md5, linkUrl, login, textType, wording,
     * duration, cache and a share block. The sports count 2147483645 is two below
     * Integer.MAX_VALUE, so it still fits in an int.
     */
    public static final String picConfigJson = "{\n" +
            "    \"ret\": 0,\n" +
            "    \"version\": \"5.5\",\n" +
            "    \"pics\": [\n" +
            "        {\n" +
            "            \"full\": \"http://cdn-a.example/newsapp_ls/0/d2bdfa7f052bc6adccf1b575f91e5534/0\",\n" +
            "            \"fullMd5\": \"d2bdfa7f052bc6adccf1b575f91e5534\",\n" +
            "            \"scalewidth\": 100,\n" +
            "            \"count\": 2,\n" +
            "            \"start\": 1485475200,\n" +
            "            \"end\": 1485525600\n" +
            "        },\n" +
            "        {\n" +
            "            \"full\": \"http://cdn-a.example/newsapp_ls/0/3e192ff67d97f581d00e59d6d0d9feed/0\",\n" +
            "            \"fullMd5\": \"3e192ff67d97f581d00e59d6d0d9feed\",\n" +
            "            \"scalewidth\": 100,\n" +
            "            \"count\": 2,\n" +
            "            \"start\": 1485532800,\n" +
            "            \"end\": 1485619200\n" +
            "        },\n" +
            "        {\n" +
            "            \"full\": \"https://cdn-a.example/newsapp_ls/0/253ed7b8d5b687f49d509da96fc29239/0\",\n" +
            "            \"fullMd5\": \"253ed7b8d5b687f49d509da96fc29239\",\n" +
            "            \"scalewidth\": 100,\n" +
            "            \"count\": 2,\n" +
            "            \"start\": 1495728000,\n" +
            "            \"end\": 1495814400\n" +
            "        },\n" +
            "        {\n" +
            "            \"full\": \"https://cdn-a.example/newsapp_ls/0/683636715bba82f78d6f347edc268b66/0\",\n" +
            "            \"fullMd5\": \"683636715bba82f78d6f347edc268b66\",\n" +
            "            \"scalewidth\": 100,\n" +
            "            \"count\": 2,\n" +
            "            \"start\": 1499270400,\n" +
            "            \"end\": 1499356800\n" +
            "        },\n" +
            "        {\n" +
            "            \"full\": \"http://cdn-a.example/newsapp_ls/0/781d9a6ef47083b2fda5a1717292aa20/0\",\n" +
            "            \"fullMd5\": \"781d9a6ef47083b2fda5a1717292aa20\",\n" +
            "            \"scalewidth\": 100,\n" +
            "            \"count\": 2,\n" +
            "            \"start\": 1512057600,\n" +
            "            \"end\": 1852140400\n" +
            "        }\n" +
            "    ],\n" +
            "    \"categoryPics\": {\n" +
            "        \"sports\": [\n" +
            "            {\n" +
            "                \"full\": \"http://cdn-b.example/newsapp_ls/0/2151edb117ebf4e273be37564b3a34bc/0\",\n" +
            "                \"fullMd5\": \"2151edb117ebf4e273be37564b3a34bc\",\n" +
            "                \"scalewidth\": 100,\n" +
            "                \"count\": 2147483645,\n" +
            "                \"start\": 1402502400,\n" +
            "                \"end\": 1805353600\n" +
            "            }\n" +
            "        ],\n" +
            "        \"news_news_sports\": [\n" +
            "            {\n" +
            "                \"full\": \"http://cdn-b.example/newsapp_ls/0/2151edb117ebf4e273be37564b3a34bc/0\",\n" +
            "                \"fullMd5\": \"2151edb117ebf4e273be37564b3a34bc\",\n" +
            "                \"scalewidth\": 100,\n" +
            "                \"count\": 5,\n" +
            "                \"start\": 1402502400,\n" +
            "                \"end\": 1805353600\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    \"categoryLinkPic\": {\n" +
            "        \"news_news_sports\": [\n" +
            "            {\n" +
            "                \"full\": \"http://cdn-a.example/newsapp_ls/0/ad95bd1425bc10e69d012768e91bfd96/0\",\n" +
            "                \"fullMd5\": \"ad95bd1425bc10e69d012768e91bfd96\",\n" +
            "                \"noLogin\": \"http://cdn-a.example/newsapp_ls/0/ad95bd1425bc10e69d012768e91bfd96/0\",\n" +
            "                \"noLoginMd5\": \"ad95bd1425bc10e69d012768e91bfd96\",\n" +
            "                \"count\": 2,\n" +
            "                \"start\": 1485475200,\n" +
            "                \"end\": 1885525600,\n" +
            "                \"linkUrl\": \"http://promo-one.example/\",\n" +
            "                \"login\": 0,\n" +
            "                \"textType\": 2,\n" +
            "                \"wording\": \"\",\n" +
            "                \"duration\": 3,\n" +
            "                \"cache\": 0,\n" +
            "                \"share\": {\n" +
            "                    \"title\": \"示例品牌 - android\",\n" +
            "                    \"longTitle\": \"示例品牌\",\n" +
            "                    \"abstract\": \"示例品牌 - 摘要\",\n" +
            "                    \"thumbnails_qqnews\": \"http://cdn-b.example/newsapp_ls/0/451a81f0f359ebfb8db2a96997a9ebff/0\",\n" +
            "                    \"url\": \"http://promo-one.example/\"\n" +
            "                }\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    \"linkPic\": [\n" +
            "        {\n" +
            "            \"full\": \"http://cdn-a.example/newsapp_ls/0/db463db1a68c1e56cb3cf455c8befe19/0\",\n" +
            "            \"fullMd5\": \"db463db1a68c1e56cb3cf455c8befe19\",\n" +
            "            \"noLogin\": \"http://cdn-a.example/newsapp_ls/0/db463db1a68c1e56cb3cf455c8befe19/0\",\n" +
            "            \"noLoginMd5\": \"db463db1a68c1e56cb3cf455c8befe19\",\n" +
            "            \"count\": 5,\n" +
            "            \"start\": 1484841600,\n" +
            "            \"end\": 1852140400,\n" +
            "            \"linkUrl\": \"qqnews://article_9527?nm=RSS2017122200640000\",\n" +
            "            \"login\": 0,\n" +
            "            \"textType\": 2,\n" +
            "            \"wording\": \"\",\n" +
            "            \"duration\": 3,\n" +
            "            \"cache\": 0,\n" +
            "            \"share\": {\n" +
            "                \"title\": \"示例商城年货节，春节不打烊\",\n" +
            "                \"longTitle\": \"示例商城年货节，春节不打烊\",\n" +
            "                \"abstract\": \"跨过千山万水，把示例商城带回家，只为一份心意的交付。\",\n" +
            "                \"thumbnails_qqnews\": \"http://cdn-a.example/newsapp_ls/0/0589c5846c0381ef906bada7488275f7/0\",\n" +
            "                \"url\": \"https://shop.example/dev/qqm4hw8zMjZjspYuimTBaFt7QYk/index.html\"\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"full\": \"http://cdn-a.example/newsapp_ls/0/ad95bd1425bc10e69d012768e91bfd96/0\",\n" +
            "            \"fullMd5\": \"ad95bd1425bc10e69d012768e91bfd96\",\n" +
            "            \"noLogin\": \"http://cdn-a.example/newsapp_ls/0/ad95bd1425bc10e69d012768e91bfd96/0\",\n" +
            "            \"noLoginMd5\": \"ad95bd1425bc10e69d012768e91bfd96\",\n" +
            "            \"count\": 2,\n" +
            "            \"start\": 1485475200,\n" +
            "            \"end\": 1485525600,\n" +
            "            \"linkUrl\": \"http://promo-one.example/\",\n" +
            "            \"login\": 0,\n" +
            "            \"textType\": 2,\n" +
            "            \"wording\": \"\",\n" +
            "            \"duration\": 3,\n" +
            "            \"cache\": 0,\n" +
            "            \"share\": {\n" +
            "                \"title\": \"示例品牌 - android\",\n" +
            "                \"longTitle\": \"示例品牌\",\n" +
            "                \"abstract\": \"示例品牌 - 摘要\",\n" +
            "                \"thumbnails_qqnews\": \"http://cdn-b.example/newsapp_ls/0/451a81f0f359ebfb8db2a96997a9ebff/0\",\n" +
            "                \"url\": \"http://promo-one.example/\"\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"full\": \"http://cdn-a.example/newsapp_ls/0/e4f14f40d4b4b1d76727578df154f1b8/0\",\n" +
            "            \"fullMd5\": \"e4f14f40d4b4b1d76727578df154f1b8\",\n" +
            "            \"noLogin\": \"http://cdn-a.example/newsapp_ls/0/e4f14f40d4b4b1d76727578df154f1b8/0\",\n" +
            "            \"noLoginMd5\": \"e4f14f40d4b4b1d76727578df154f1b8\",\n" +
            "            \"count\": 2,\n" +
            "            \"start\": 1485532800,\n" +
            "            \"end\": 1485619200,\n" +
            "            \"linkUrl\": \"http://promo-two.example/\",\n" +
            "            \"login\": 0,\n" +
            "            \"textType\": 2,\n" +
            "            \"wording\": \"\",\n" +
            "            \"duration\": 3,\n" +
            "            \"cache\": 0,\n" +
            "            \"share\": {\n" +
            "                \"title\": \"抢先看鸡年贺岁大片：《速度与鸡擎》\",\n" +
            "                \"longTitle\": \"抢先看鸡年贺岁大片：《速度与鸡擎》\",\n" +
            "                \"abstract\": \"一部片子告诉你：鸡会，永远只留给有准备的人！\",\n" +
            "                \"thumbnails_qqnews\": \"http://cdn-a.example/newsapp_ls/0/4397052c67d6a48185cbaaac97e15bc8/0\",\n" +
            "                \"url\": \"http://promo-two.example/\"\n" +
            "            }\n" +
            "        }\n" +
            "    ]\n" +
            "}";

    /**
     * Returns the resolved location of the channel-bar skin file. The result depends entirely on
     * FileUtil.getFullPath, so callers should not assume it is absolute or that the file exists,
     * since nothing here checks the file system.
     */
    public static String getSkinChannelBarPath() {
        // File.separator keeps the join right for the platform, giving
        // "config/skin_channel_bar.txt" where the separator is a slash; the name is still relative
        // and becomes a full path only in the next step.
        String pathString = "config" + File.separator + "skin_channel_bar.txt";
        String path = resolveConfigPath(pathString);
        return path;
    }

    /**
     * Same steps as getSkinChannelBarPath but for the year variant, so both files sit in the same
     * config directory and resolve the same way; changing the directory name means editing both
     * methods.
     */
    public static String getSkinChannelBarYearPath() {
        // The only difference from the other getter is the _year suffix, giving
        // "config/skin_channel_bar_year.txt" where the separator is a slash.
        String pathString = "config" + File.separator + "skin_channel_bar_year.txt";
        String path = resolveConfigPath(pathString);
        return path;
    }


    /**
     * Single point where relative config names become full paths. It is public, so other relative
     * names under config can be passed in as well, and a null or empty name is handed to
     * FileUtil.getFullPath without any check here.
     */
    public static String resolveConfigPath(String configName) {
        // The result is returned as is, with no null check or normalisation, so whatever
        // FileUtil.getFullPath yields for an unusable name reaches the caller directly.
        String path = FileUtil.getFullPath(configName);
        return path;
    }
}
