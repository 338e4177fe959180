/*
 * Holds one user change entry: a key and value tagged with a type from UserChangeType, either
 * adding or deleting a user.
 */
package album.detail.pager;

public class UserChangeRecord {
	public @interface UserChangeType {
		String DEL_USER = "delUser";
		String ADD_USER = "addUser";
	}

	public String key;
	public String value;
	public String changeType;

	public UserChangeRecord(String key, String value, @UserChangeType String changeType) {
		this.key = key;
		this.value = value;
		this.changeType = changeType;
	}
}
