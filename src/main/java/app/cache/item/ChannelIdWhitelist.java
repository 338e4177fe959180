package app.cache.item;

import java.util.ArrayList;
import java.util.List;

/**
 * The item styles (picShowType) that the channel lists drop as invalid, next to the article types
 * of ArticleTypeList. Every style the server sends has a list cell in this version, so the list is
 * empty; a style without a cell would be added here.
 */
public class ChannelIdWhitelist {
    public static final List<Integer> CHANNEL_IDS = new ArrayList<>();
}
