package app.core.news.utils;

import app.util.CollectionUtils2;

/**
 * Null-safe collection helpers; they are CollectionUtils2's.
 */
public class CollectionUtil extends CollectionUtils2 {
}
