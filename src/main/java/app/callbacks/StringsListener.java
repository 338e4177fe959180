/*
 * Callback type that takes one string array; it also inherits the two state flag constants.
 */
package app.callbacks;

public interface StringsListener extends StateConstants
{
	void onStringsReady(String[] ss);
}
