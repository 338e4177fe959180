package okhttp3;

public class AddressUtils {
    public static String getHost(Address address) {
        // A null or empty host on the address falls back to the host of its URL.
        if (address.getHost() == null || address.getHost().length() <= 0) {
            return address.url().host();
        }
        return address.getHost();
    }
}
