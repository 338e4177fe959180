/*
 * Final class with no members; its implicit public constructor still allows instances.
 */
package app.json;

public final class JsonHelper {

}
