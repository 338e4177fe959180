/*
 * Holds sort-order strings, each a field name and a direction joined by a colon.
 */
package search.hobby.user;

public final class SearchSortOrder {
    public static final String PUBLISH_TIME_DESC = "publishTime:desc";
    public static final String HOT_VALUE_DESC = "hotValue:desc";
}
