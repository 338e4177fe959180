/*
 * Declares two int flag constants, 0x01 and 0x02, that inheriting types pick up.
 */
package app.callbacks;

public interface StateConstants
{
	int STATE_STARTED = 0x01;
	int STATE_FINISHED = 0x02;
}
