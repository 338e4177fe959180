package app.platform.base.util;

import app.util.CollectionUtils2;

/**
 * Null-safe collection helpers; the common ones are CollectionUtils2's.
 */
public class CollectionUtils extends CollectionUtils2 {
}
