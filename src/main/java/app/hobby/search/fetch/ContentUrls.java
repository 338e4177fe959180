/*
 * Relative path of the paged content search endpoint.
 */
package app.hobby.search.fetch;

public final class ContentUrls {
    public static final String URL_PATH = "hobby/search/content/list";
}
