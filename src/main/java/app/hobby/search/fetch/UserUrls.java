/*
 * Relative path of the paged user search endpoint.
 */
package app.hobby.search.fetch;

public final class UserUrls {
    public static final String URL_PATH = "hobby/search/user/list";
}
