package okhttp3.dns;

/**
 * Told of the app and network events after which cached DNS answers may be stale: the app came
 * to the foreground, the network changed, the SIM card changed.
 */
public interface INetworkLifeCycle {

    void doSomeWorkInForeground();

    void onNetWorkChanged();

    void onSimCardChanged();
}
