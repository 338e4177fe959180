package app.util;

import app.core.lib.util.DeviceConfig;

/**
 * The device, display and package helpers under the name many files use (its log tag was already
 * "MobileUtil"); every member is DeviceConfig's.
 */
public class MobileUtil extends DeviceConfig {
}
