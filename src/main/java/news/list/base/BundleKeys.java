/*
 * Holds the bundle key under which initData reads the page item.
 */
package news.list.base;

/**
 * Bundle类型的Key
 */
public @interface BundleKeys {

    String pageItemKey = "pageItem";
}
