// Stand-in for the page-reporting SDK (videoreport): AndroidXFragmentCollector, the hook fragments
// call so their pages are reported. Hooks are accepted and dropped.
package com.tencent.qqlive.module.videoreport.inject.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class AndroidXFragmentCollector {

    private AndroidXFragmentCollector() {
    }

    public static void onFragmentViewCreated(Fragment fragment, View view) {
    }
}
