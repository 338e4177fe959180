package okhttp3.internal.connection.provider;

import net.braretro.ProviderChain;

/**
 * Holds the chain of connection providers the selector works through; the default chain until
 * config sets another.
 */
public class RealConnectionSelector {

    public static volatile ProviderChain providerChain;

    public static void config(ProviderChain chain) {
        if (chain != null) {
            providerChain = chain;
        }
    }
}
