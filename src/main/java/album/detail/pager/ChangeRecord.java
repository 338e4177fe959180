/*
 * Holds one key and value change, tagged with a type string from ChangeType: delete, add or
 * modify.
 */
package album.detail.pager;

public class ChangeRecord {
	public @interface ChangeType {
		String DELETE = "delete";
		String ADD = "add";
		String MODIFY = "modify";
	}

	public String key;
	public String value;
	public String changeType;

	public ChangeRecord(String key, String value, @ChangeType String changeType) {
		this.key = key;
		this.value = value;
		this.changeType = changeType;
	}
}
