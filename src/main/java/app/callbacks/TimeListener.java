/*
 * Callback type that takes one long value; it also inherits the two state flag constants.
 */
package app.callbacks;

public interface TimeListener extends StateConstants
{
	void onTimeChanged(long ts);
}
