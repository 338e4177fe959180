package app.article.meta;

import com.tencent.news.model.pojo.Item;

import app.netutil.StringUtils;

public class ArticleTypeUtil {
    public static boolean isSpecialArticle(Item article) {
        if (article != null && article.getArticletype() != null) {
            String articletype = article.getArticletype().trim();
            // Exact, case-sensitive match after trimming, so " 1201 " counts but no other spelling
            // does.
            if (articletype.equals("1201") || articletype.equals("1801") || articletype.equals("2201") || articletype.equals("2202") || articletype.equals("2101") || articletype.equals("1501") || articletype.equals("1901") || articletype.equals("1101")) {
                return true;
            }
        }

        return false;
    }

    public static boolean isWebArticleType(Item article) {
        if (article != null && !StringUtils.isEmpty((CharSequence) article.articletype)) {
            String articletype = article.getArticletype().trim();
            // Returns true when the type is any listed code or the item is a vertical web cell;
            // the negated chain yields false only when none of those hold.
            if (!"1999".equalsIgnoreCase(articletype) && !Item.isVerticalWebCell(article) && !"3999".equalsIgnoreCase(articletype) && !"1001".equalsIgnoreCase(articletype) && !"1002".equalsIgnoreCase(articletype) && !"1201".equalsIgnoreCase(articletype) && !"1401".equalsIgnoreCase(articletype) && !"1501".equalsIgnoreCase(articletype) && !"1601".equalsIgnoreCase(articletype) && !"1701".equalsIgnoreCase(articletype) && !"1801".equalsIgnoreCase(articletype) && !"1901".equalsIgnoreCase(articletype) && !"1101".equals(articletype) && !"2001".equalsIgnoreCase(articletype) && !"2101".equalsIgnoreCase(articletype) && !"2201".equalsIgnoreCase(articletype) && !"2202".equalsIgnoreCase(articletype)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static boolean isVerticalWebArticle(Item article) {
        if (article != null && article.getArticletype() != null) {
            String articletype = article.getArticletype().trim();
            // An item is vertical web when Item.isVerticalWebCell says so or its type is 1401, a
            // code the web set also accepts.
            if (!Item.isVerticalWebCell(article) && !articletype.equals("1401")) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Types that are no plain article (web and special pages), as isWebArticleType counts them.
     */
    public static boolean isNonContentType(Item article) {
        return isWebArticleType(article);
    }

    public static boolean isPromotionType(Item article) {
        return isSpecialArticle(article);
    }
}
