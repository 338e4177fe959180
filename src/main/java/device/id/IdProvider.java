/*
 * Base for sources of a stored device identity. A subclass reports whether it can be read and
 * returns the stored text. readDeviceIdentity passes that text through CommentVoteGuard.decrypt
 * and then DeviceIdentity.fromJson.
 */
package device.id;

import android.content.Context;

public abstract class IdProvider {

    public Context context = null;

    public IdProvider(Context context) {
        this.context = context;
    }

    public abstract String readStoredId();

    public abstract boolean isSupported();

    public static String getStaticKey() {
        return CommentVoteGuard.decrypt("6X8Y4XdM2Vhvn0KfzcEatGnWaNU=");
    }

    private String readRawId() {
        if (isSupported()) {
            return decode(readStoredId());
        }
        return null;
    }

    public String decode(String toDecode) {
        return CommentVoteGuard.decrypt(toDecode);
    }

    /**
     * Returns null when isSupported is false or decrypt returns null, and the resolver then moves
     * on to the next provider.
     */
    public DeviceIdentity readDeviceIdentity() {
        String id = readRawId();

        if (id != null) {
            return DeviceIdentity.fromJson(id);
        }
        return null;
    }

    public String getKey() {
        return CommentVoteGuard.decrypt("4kU71lN96TJUomD1vOU9lgj9Tw==");
    }

}
