package app.animation.pulse;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose callbacks do nothing until overridden; callers override the ends
 * they need (start, end, cancel).
 */
public abstract class AnimatorEndListener extends AnimatorListenerAdapter {
}
