package app.base.main.speed.detect;

/**
 * Settings of the network speed detection: how long a measured speed stays valid.
 */
public class SpeedDetectConfig {

    /** A measured speed is trusted for one day, in milliseconds, unless the remote config says otherwise. */
    public static final long DEFAULT_EXPIRED_TIME = 24L * 60 * 60 * 1000;
}
