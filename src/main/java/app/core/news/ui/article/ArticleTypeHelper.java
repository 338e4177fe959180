package app.core.news.ui.article;

/**
 * Article types that bring their own page layout.
 */
public class ArticleTypeHelper {

    /**
     * The news detail (0) and push detail (5) pages lay out the article normally; any other page
     * type brings its own layout.
     */
    public static boolean isSpecialArticle(int articleType) {
        return articleType > 0 && articleType != 5;
    }
}
