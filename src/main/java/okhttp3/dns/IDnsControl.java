/*
 * A yes-or-no check per domain, answered through isEnable.
 */
package okhttp3.dns;

public interface IDnsControl {
    boolean isEnable(String domain);
}
