/*
 * Contract for per-frame triggers that can be reset and cleared.
 */
package app.timing.core;

import app.detect.DetectResult;

public interface TriggerListener {

    void reset();

    void update(DetectResult detectResult);

    void clear();
}
