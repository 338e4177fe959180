package weibo.settings;

public abstract class WeiboSettings {
}
