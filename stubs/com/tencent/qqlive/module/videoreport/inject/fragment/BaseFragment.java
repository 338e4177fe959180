// Stand-in for the page-reporting SDK (videoreport): BaseFragment, the Fragment screens extend so
// the SDK reports their pages. No reports are made, so it is the plain androidx Fragment.
package com.tencent.qqlive.module.videoreport.inject.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
