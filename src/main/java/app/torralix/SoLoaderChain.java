/*
 * Tries each registered loader in turn for a library name and reports success as soon as one
 * accepts it. The video library loader is asked before the P2P loader, so the order set in the
 * constructor decides which one gets the first claim.
 */
package app.torralix;

import java.util.ArrayList;
import java.util.List;

import player.sdk.StringPredicate;

/**
 * 控制取哪个客户端动态加载策略
 */
public class SoLoaderChain implements StringPredicate {

    public static SoLoaderChain instance;
    public static final List<StringPredicate> loaders = new ArrayList<>();

    public SoLoaderChain() {
        loaders.add(VideoSoManager2.getInstance());
        loaders.add(P2pNativeLoader.getInstance());
    }

    public static SoLoaderChain getInstance() {
        if (instance == null) {
            instance = new SoLoaderChain();
        }
        return instance;
    }

    @Override
    public boolean test(String libName) {
        for (StringPredicate loader : loaders) {
            if (loader.test(libName)) return true;
        }
        return false;
    }
}
