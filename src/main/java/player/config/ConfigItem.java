/*
 * Base for a config entry holding a privilege mask and the level of the source that last set it;
 * SDK_CONFIG and APP_CONFIG are the source values checked against both.
 */
package player.config;

/*
 * 播放器配置类型
 */
public abstract class ConfigItem
{
	/* 本地SDK配置项 */
	public static final int SDK_CONFIG = 1;

	/* 应用配置项 */
	public static final int APP_CONFIG = 2;

	// 配置项配置来源
	public int mConfigLevel = 0;

	// 配置项权限
	public int mConfigPriv = 0;

	public ConfigItem(int configPriv)
	{
		this.mConfigPriv = configPriv;
	}

	/**
	 * 获取配置项等级
	 * 
	 * @return 返回当前配置项等级
	 */
	public int getConfigLevel()
	{
		return mConfigLevel;
	}

	/**
	 * 获取配置项权限
	 */
	public int getConfigPrivilege()
	{
		return mConfigPriv;
	}

	/**
	 * 设置当前配置项等级
	 */
	public void setConfigLevel(int configLevel)
	{
		this.mConfigLevel = configLevel;
	}
}
