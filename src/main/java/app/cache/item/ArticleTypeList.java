/*
 * Holds a fixed, process-wide list of article-type codes as strings, filled once by the static
 * initializer when the class is first loaded. ItemFilterUtil treats any item whose articletype is
 * in this list as invalid.
 */
package app.cache.item;

import java.util.ArrayList;
import java.util.List;

public class ArticleTypeList {
    /**
     * Public and mutable. Lookups use String equality, so "601" matches only that exact text, not
     * "0601" or an int 601.
     */
    public static List<String> articleTypes = new ArrayList<String>();
    static {
        articleTypes.add("601");
        articleTypes.add("350");
        articleTypes.add("1201");
        articleTypes.add("1401");
        articleTypes.add("1601");
        articleTypes.add("1701");
        articleTypes.add("1801");
        articleTypes.add("2101");
        articleTypes.add("2201");
        articleTypes.add("2202");
        articleTypes.add("206");
        articleTypes.add("510");
        articleTypes.add("602");
        articleTypes.add("528");
        articleTypes.add("525");
        articleTypes.add("531");
        articleTypes.add("524");
        articleTypes.add("532");
        articleTypes.add("536");
        articleTypes.add("1101");
        articleTypes.add("1501");
        articleTypes.add("1901");
        articleTypes.add("113");
        articleTypes.add("7");
        articleTypes.add("8");
        articleTypes.add("108");
        articleTypes.add("202");
        articleTypes.add("203");
        articleTypes.add("501");
    }
}
