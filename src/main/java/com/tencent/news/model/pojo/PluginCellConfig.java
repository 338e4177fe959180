/*
 * Configures a list cell served by a plugin: package, view type, bottom divider, static and view
 * service names and versions, a fallback service name and a communicator key. Getters supply
 * fallbacks: the view service name falls back to serviceName, and both versions fall back to "0.1"
 * when empty. As a Parcelable it writes eleven values, and the Parcel constructor reads them in
 * the same order. There is no no-argument constructor, so an instance is built from a service name
 * and package name, or from a Parcel.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class PluginCellConfig implements Parcelable, Serializable {

	public static final long serialVersionUID = 4120909883832600434L;
	public String packageName = "";

	public int viewType = 0;
	public boolean hasBottomDivider = true;
	public int bottomDividerHeight = 1;

	//静态服务名称
	public String staticServiceName;
	// 跳到页面的serviceName
	public String viewServiceName;
	//是否采用PluginCell
	public boolean usePluginCell = false;

	// 跳到页面的versionName
	public String viewServiceVersion;
	// 静态服务的versionName
	public String staticServiceVersion;

	// 服务名称
	public String serviceName;

	public String communicatorKey;

	
	public String getCommunicatorKey() {
		return StringUtils.nonNull(communicatorKey);
	}

	/**
	 * Returns the raw field. The field starts as "", but both named constructors overwrite it with
	 * pkgName, so it is null if null was passed.
	 */
	public String getPackageName() {
		return packageName;
	}

	public String getStaticServiceName() {
		return staticServiceName;
	}

	public String getStaticServiceVersion() {
		return !StringUtils.isEmpty(staticServiceVersion) ? staticServiceVersion : "0.1";
	}

	/**
	 * Priority is viewServiceName, then serviceName, then "". For example, an empty
	 * viewServiceName with serviceName "a" gives "a".
	 */
	public String getViewServiceName() {
		if (!StringUtils.isEmpty(viewServiceName)) {
			return viewServiceName;
		} else if (!StringUtils.isEmpty(serviceName)) {
			return serviceName;
		}
		return "";
	}

	public String getViewServiceVersion() {
		return !StringUtils.isEmpty(viewServiceVersion) ? viewServiceVersion : "0.1";
	}

	public int getViewType() {
		return viewType;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("packageName:");
		sb.append(packageName);
		sb.append(";");
		sb.append("serviceName:");
		sb.append(serviceName);
		return sb.toString();
	}

	@Deprecated
	public void updateUsePluginCell(boolean value) {
		this.usePluginCell = value;
	}

	public boolean usePluginCell() {
		return this.usePluginCell;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeInt(this.viewType);
        // Booleans travel as bytes 1 or 0. The reader restores hasBottomDivider with != 0 and
        // usePluginCell with == 1, and both tests agree for these two written values.
        dest.writeByte(hasBottomDivider ? (byte) 1 : (byte) 0);
        dest.writeInt(this.bottomDividerHeight);
        dest.writeString(this.staticServiceName);
        dest.writeString(this.viewServiceName);
        dest.writeByte(usePluginCell ? (byte) 1 : (byte) 0);
        dest.writeString(this.viewServiceVersion);
        dest.writeString(this.staticServiceVersion);
        dest.writeString(this.serviceName);
        dest.writeString(this.communicatorKey);
    }

    public PluginCellConfig(String pushServiceName, String pkgName) {
        this.packageName = pkgName;
        this.serviceName = pushServiceName;

    }

    /**
     * Same as the two-argument constructor plus the static service name. All other fields keep
     * their initializers: view type 0, divider on with height 1, plugin cell off.
     */
    public PluginCellConfig(String pushServiceName, String pkgName, String staticServiceName) {
        this.packageName = pkgName;
        this.serviceName = pushServiceName;
        this.staticServiceName = staticServiceName;

    }

    public PluginCellConfig(Parcel in) {
        this.packageName = in.readString();
        this.viewType = in.readInt();
        this.hasBottomDivider = in.readByte() != 0;
        this.bottomDividerHeight = in.readInt();
        this.staticServiceName = in.readString();
        this.viewServiceName = in.readString();
        this.usePluginCell = in.readByte() == 1;
        this.viewServiceVersion = in.readString();
        this.staticServiceVersion = in.readString();
        this.serviceName = in.readString();
        this.communicatorKey = in.readString();
    }

    public static final Parcelable.Creator<PluginCellConfig> CREATOR = new Parcelable.Creator<PluginCellConfig>() {

        public PluginCellConfig createFromParcel(Parcel source) {
            return new PluginCellConfig(source);
        }

        public PluginCellConfig[] newArray(int size) {
            return new PluginCellConfig[size];
        }
    };
}
