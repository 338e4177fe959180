/*
 * Wraps a resolved address with a low-priority flag, a from code and an expiry on the
 * elapsedRealtime clock. Low-priority addresses are also added to a shared static set. Equality
 * uses address and flag only, and matching two holders gives both the later expiry.
 */
package okhttp3.dns;

import android.os.SystemClock;

import app.netutil.NetConfig;

import java.net.InetAddress;

public class InetAddressHolder {
    public static final int STATIC = 0;
    public static final int PROXY = 1;
    public InetAddress mInetAddres;
    public boolean mLowIp;
    public long mExpired;
    public int from;

    /**
     * Addresses that a DNS answer marked low priority (backup IPs), so a route to one can be told
     * apart later (see AddressUtils.isLowIp).
     */
    public static final java.util.Set<InetAddress> lowIpAddresses = java.util.Collections.newSetFromMap(
            new java.util.concurrent.ConcurrentHashMap<InetAddress, Boolean>());

    /**
     * Passes -1, so the expiry comes from NetConfig's timeout.
     */
    public InetAddressHolder(InetAddress inetAddress, boolean lowIp, int from){
        this(inetAddress,lowIp,from,-1);
    }

    public InetAddressHolder(InetAddress inetAddress, boolean lowIp, int from, long expiredMs){
        mInetAddres = inetAddress;
        mLowIp = lowIp;
        if (lowIp && inetAddress != null) {
            lowIpAddresses.add(inetAddress);
        }

        // A non-positive value means the configured timeout. Then 0 to 59999 ms is raised to one
        // minute, and a negative result never expires: 30000 becomes 60000, and -1 gives
        // Long.MAX_VALUE.
        if(expiredMs <= 0){
            expiredMs = NetConfig.getDnsExpireTimeout();
        }

        if(expiredMs >= 0 && expiredMs < 60 * 1000){
            expiredMs = 60 * 1000;
        }

        if(expiredMs < 0){
            mExpired = Long.MAX_VALUE;
        } else {
            mExpired = SystemClock.elapsedRealtime() + expiredMs;
        }
        this.from = from;
    }

    public InetAddress getInetAddres() {
        return mInetAddres;
    }

    public boolean isLowIp() {
        return mLowIp;
    }

    /**
     * now must come from SystemClock.elapsedRealtime(), the clock mExpired uses.
     */
    public boolean hasExpired(long now) {
        return now > mExpired;
    }

    public int getFrom() {
        return from;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof InetAddressHolder){
            InetAddressHolder oo = (InetAddressHolder)o;
            if(mInetAddres.equals(oo.mInetAddres) && mLowIp == oo.mLowIp){
                // A match gives both holders the later expiry, so adding a duplicate to a Set
                // extends the stored element.
                oo.mExpired = mExpired = Math.max(mExpired, oo.mExpired);
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mInetAddres.hashCode();
    }

    @Override
    public String toString() {
        return "holder " + getInetAddres() + " from " + from + " expire " + mExpired + " lowIp " + isLowIp();
    }
}
