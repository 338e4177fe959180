/*
 * Holds three ordered lists of connection Providers built through ProviderChainBuilder. The
 * constructor copies the builder's lists into new lists, so adding to the builder afterwards does
 * not change a chain already built. The copies hold the same Provider objects, though, so chains
 * built from DEFAULT_BUILDER share its providers. The getters return the chain's own mutable
 * lists.
 */
package net.braretro;

import java.util.ArrayList;
import java.util.List;

import okhttp3.internal.connection.provider.AvailableProvider;
import okhttp3.internal.connection.provider.ImportantReuseProvider;
import okhttp3.internal.connection.provider.LowIpReuseProvider;
import okhttp3.internal.connection.provider.NewConnectionProvider;
import okhttp3.internal.connection.provider.NormalReuseProvider;
import okhttp3.internal.connection.provider.Provider;
import okhttp3.internal.connection.provider.RouteListProvider;

/**
 * Three lists of connection providers; the secondary and tertiary lists fall back to the primary one when empty.
 */
public class ProviderChain {

    public List<Provider> primaryProviders = new ArrayList<>();
    public List<Provider> secondaryProviders = new ArrayList<>();
    public List<Provider> tertiaryProviders = new ArrayList<>();

    /**
     * For example, primary [A, B], empty secondary and tertiary [C] give secondary [A, B] and
     * tertiary [C]. An empty primary list with the others filled stays empty, since only build
     * falls back to the defaults.
     */
    public ProviderChain(ProviderChainBuilder builder) {
        primaryProviders.addAll(ProviderChainBuilder.getPrimaryList(builder));

        if (!ProviderChainBuilder.getSecondaryList(builder).isEmpty()) {
            secondaryProviders.addAll(ProviderChainBuilder.getSecondaryList(builder));
        } else {
            secondaryProviders.addAll(ProviderChainBuilder.getPrimaryList(builder));
        }
        if (!ProviderChainBuilder.getTertiaryList(builder).isEmpty()) {
            tertiaryProviders.addAll(ProviderChainBuilder.getTertiaryList(builder));
        } else {
            tertiaryProviders.addAll(ProviderChainBuilder.getPrimaryList(builder));
        }
    }

    public List<Provider> getPrimaryProviders() {
        return primaryProviders;
    }

    public List<Provider> getSecondaryProviders() {
        return secondaryProviders;
    }

    public List<Provider> getTertiaryProviders() {
        return tertiaryProviders;
    }


    /**
     * Builder, 空的 builder 使用默认的 provider 列表。
     */
    public static class ProviderChainBuilder {

        /**
         * Four primary, four secondary and three tertiary providers. This one static instance is
         * used by every build() call on an empty builder, so anything added to it changes later
         * default chains.
         */
        public static final ProviderChainBuilder DEFAULT_BUILDER = new ProviderChainBuilder()
                .addPrimary(new ImportantReuseProvider())
                .addPrimary(new RouteListProvider(true, 3))
                .addPrimary(new AvailableProvider())
                .addPrimary(new NewConnectionProvider())
                .addSecondary(new NormalReuseProvider())
                .addSecondary(new RouteListProvider(false, 3))
                .addSecondary(new LowIpReuseProvider())
                .addSecondary(new NewConnectionProvider())
                .addTertiary(new ImportantReuseProvider())
                .addTertiary(new RouteListProvider(true, 1))
                .addTertiary(new NewConnectionProvider());

        public List<Provider> primaryList = new ArrayList<>();
        public List<Provider> secondaryList = new ArrayList<>();
        public List<Provider> tertiaryList = new ArrayList<>();

        public static List getPrimaryList(ProviderChainBuilder builder) {
            return builder.primaryList;
        }

        public static List getSecondaryList(ProviderChainBuilder builder) {
            return builder.secondaryList;
        }

        public static List getTertiaryList(ProviderChainBuilder builder) {
            return builder.tertiaryList;
        }

        public ProviderChainBuilder addPrimary(Provider provider) {
            primaryList.add(provider);
            return this;
        }

        public ProviderChainBuilder addSecondary(Provider provider) {
            secondaryList.add(provider);
            return this;
        }

        public ProviderChainBuilder addTertiary(Provider provider) {
            tertiaryList.add(provider);
            return this;
        }

        /**
         * The defaults are used only when all three lists are empty; a builder with just one
         * tertiary provider yields an empty primary list and tertiary copies in the other slots.
         */
        public ProviderChain build() {
            ProviderChain connectionProvider;
            if (secondaryList.size() == 0 && tertiaryList.size() == 0 && primaryList.size() == 0) {
                connectionProvider = new ProviderChain(DEFAULT_BUILDER);
            } else {
                connectionProvider = new ProviderChain(this);
            }
            return connectionProvider;
        }

    }

}
