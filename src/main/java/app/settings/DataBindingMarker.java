package app.settings;

import androidx.databinding.BindingBuildInfo;

/**
 * @des 空类
 */
@BindingBuildInfo
public class DataBindingMarker {
}
