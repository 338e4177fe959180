package app.list.item;

/**
 * Binds the vip marks (icons, descriptions, default avatars) of users, media and comments to
 * their views: the helpers of DefaultIconProvider under the name the list cells call them by.
 */
public class VipIconBinder extends DefaultIconProvider {
}
