package com.tencent.tavcam.ui.common.view.tkrefreshlayout;

// SKELETON-HC
public class TwinklingRefreshLayout {
}
