/*
 * Supplies a float value either as of now or at a given time.
 */
package bighead.gl;

public interface ValueSource
{
    float currentValue();

    float valueAt(final long time);
}
