// Stand-in for the dual-SIM SDK: InitCallback, told when the SDK and its device adaptation are ready.
package dualsim.common;

public interface InitCallback {

    void onInitFinished();

    void onAdapterFetchFinished(boolean success);
}
