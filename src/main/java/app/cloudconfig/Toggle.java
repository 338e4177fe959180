/*
 * Holds one global static flag, false until some code sets it.
 */
package app.cloudconfig;

public final class Toggle {

  public static boolean enabled;

}
