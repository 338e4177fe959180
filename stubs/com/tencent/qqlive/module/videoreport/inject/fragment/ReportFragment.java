// Stand-in for the page-reporting SDK (videoreport): ReportFragment, a Fragment whose page the SDK
// reports. No reports are made, so it is the plain androidx Fragment.
package com.tencent.qqlive.module.videoreport.inject.fragment;

import androidx.fragment.app.Fragment;

public class ReportFragment extends Fragment {
}
