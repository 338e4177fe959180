/*
 * Answers whether a wrapped PlayerState falls in one of several fixed sets of state numbers, with
 * the set picked by an integer code. isSourceStateMatch maps codes 1 to 7 and isStateMatch maps
 * codes 1 to 18 onto the static predicates. Each predicate ORs PlayerState.isState over its set,
 * and any unlisted code returns false. The predicates are static, so a PlayerState can also be
 * tested directly without a matcher.
 */
package ad.video.items;

import androidx.annotation.NonNull;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class PlayerStateMatcher {
    public PlayerState state;
    /**
     * The STATE_ constants come in equal-valued pairs from 1 to 7, then single values 8 to 18; the
     * switches below match literal numbers, not these constants.
     */
    public static final int STATE_ERROR = 1;
    public static final int STATE_ERROR_ALT = 1;
    public static final int STATE_IDLE = 2;
    public static final int STATE_IDLE_ALT = 2;
    public static final int STATE_INITIALIZED = 3;
    public static final int STATE_INITIALIZED_ALT = 3;
    public static final int STATE_PREPARED = 4;
    public static final int STATE_PREPARED_ALT = 4;
    public static final int STATE_STARTED = 5;
    public static final int STATE_STARTED_ALT = 5;
    public static final int STATE_PAUSED = 6;
    public static final int STATE_PAUSED_ALT = 6;
    public static final int STATE_COMPLETED = 7;
    public static final int STATE_COMPLETED_ALT = 7;
    public static final int STATE_STOPPED = 8;
    public static final int STATE_PLAYBACK_COMPLETE = 9;
    public static final int STATE_PREPARING = 10;
    public static final int STATE_PAUSING = 11;
    public static final int STATE_SEEKING = 12;
    public static final int STATE_ALWAYS_TRUE = 13;
    public static final int STATE_IDLE_CHECK = 14;
    public static final int STATE_RETRY_PENDING = 15;
    public static final int STATE_STARTING = 16;
    public static final int STATE_BUFFERING = 17;
    public static final int STATE_SEEKABLE = 18;

    /**
     * Both annotations have source retention, so they can't be seen through reflection at run
     * time. SourceAnnotation may only be placed on parameters, while ParamAnnotation has no target
     * limit.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface SourceAnnotation {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ParamAnnotation {
    }


    /**
     * Stores the given reference; every predicate except isAlwaysTrue calls isState on it, so a
     * null state would fail on first use.
     */
    public PlayerStateMatcher(@NonNull PlayerState playerState) {
        state = playerState;
    }


    /**
     * Example: code 7 calls isSeekable, true only when isState(5) or isState(6) holds, while codes
     * 0 or 8 fall past the switch to false. Codes 2, 5 and 6 reach predicates that test the same
     * set {4, 5, 6}.
     */
    public final boolean isSourceStateMatch(int mask) {
        switch (mask) {
            case 1:
                return isIdle(state);
            case 2:
                return isMediaPaused(state);
            case 3:
                return isPausable(state);
            case 4:
                return isStoppable(state);
            case 5:
                return isPreparing(state);
            case 6:
                return isMediaReady(state);
            case 7:
                return isSeekable(state);
        }
        return false;
    }

    /**
     * Code 4 returns true whatever the state. Several codes share a set: 3 and 14 accept 1 to 8, 8
     * and 16 accept 1 to 9, 5, 9 and 17 accept 4 to 7, and 10, 11, 12, 13, 15 and 18 accept 4 to
     * 8. Editing one predicate doesn't change its twins.
     */
    public final boolean isStateMatch(int mask) {
        switch (mask) {
            case 1:
                return isErrorState(state);
            case 2:
                return isInitial(state);
            case 3:
                return isAnyState(state);
            case 4:
                return isAlwaysTrue(state);
            case 5:
                return isMediaActive(state);
            case 6:
                return isFinished(state);
            case 7:
                return isMediaPending(state);
            case 8:
                return isAnyPlaying(state);
            case 9:
                return isStarted(state);
            case 10:
                return isLoading(state);
            case 11:
                return isMediaStopped(state);
            case 12:
                return isResumable(state);
            case 13:
                return isBuffering(state);
            case 14:
                return isActive(state);
            case 15:
                return isMediaDone(state);
            case 16:
                return isAnyActive(state);
            case 17:
                return isMediaRunning(state);
            case 18:
                return isSeeking(state);
        }
        return false;
    }


    // player state detection
    public static boolean isInitial(PlayerState state) {
        return state.isState(1);
    }

    public static boolean isAnyState(PlayerState state) {
        return state.isState(1) || state.isState(2) || state.isState(3) ||
                state.isState(4) ||
                state.isState(5) || state.isState(6) || state.isState(7) ||
                state.isState(8);
    }

    /**
     * Ignores its argument, so even a null state passes here.
     */
    public static boolean isAlwaysTrue(PlayerState state) {
        return true;
    }

    /**
     * isMediaStopped, isMediaDone, isSeeking, isLoading, isBuffering and isResumable all test {4,
     * 5, 6, 7, 8} in different orders; order can't change the result, since || only stops at the
     * first true.
     */
    public static boolean isMediaStopped(PlayerState state) {
        return state.isState(4) ||
                state.isState(5) ||
                state.isState(6) ||
                state.isState(8) ||
                state.isState(7);
    }

    /**
     * The 4 to 8 set with 3 added.
     */
    public static boolean isMediaPending(PlayerState state) {
        return state.isState(3) ||
                state.isState(4) ||
                state.isState(5) ||
                state.isState(8) ||
                state.isState(6) ||
                state.isState(7);
    }

    /**
     * isMediaPaused, isMediaReady and isPreparing all test {4, 5, 6}.
     */
    public static boolean isMediaPaused(PlayerState state) {
        return state.isState(4) ||
                state.isState(5) ||
                state.isState(6);
    }

    public static boolean isMediaReady(PlayerState state) {
        return state.isState(4) ||
                state.isState(5) ||
                state.isState(6);
    }

    public static boolean isMediaActive(PlayerState state) {
        return state.isState(4) ||
                state.isState(5) ||
                state.isState(6) ||
                state.isState(7);
    }

    public static boolean isMediaRunning(PlayerState state) {
        return state.isState(4) ||
                state.isState(5) ||
                state.isState(6) ||
                state.isState(7);
    }

    public static boolean isMediaDone(PlayerState state) {
        return state.isState(4) ||
                state.isState(5) ||
                state.isState(6) ||
                state.isState(8) ||
                state.isState(7);
    }

    public static boolean isSeeking(PlayerState state) {
        return state.isState(4) || state.isState(5) ||
                state.isState(8) || state.isState(6) ||
                state.isState(7);
    }


    public static boolean isLoading(PlayerState state) {
        return state.isState(4) || state.isState(5) ||
                state.isState(8) || state.isState(6) ||
                state.isState(7);
    }


    public static boolean isPreparing(PlayerState state) {
        return state.isState(4) || state.isState(5) ||
                state.isState(6);
    }

    public static boolean isStarted(PlayerState state) {
        return state.isState(4) ||
                state.isState(5) ||
                state.isState(6) ||
                state.isState(7);
    }

    public static boolean isIdle(PlayerState state) {
        return state.isState(3);
    }

    public static boolean isBuffering(PlayerState state) {
        return state.isState(4) ||
                state.isState(5) ||
                state.isState(6) ||
                state.isState(8) ||
                state.isState(7);
    }

    /**
     * Accepts exactly 2 and 8; a state answering isState(8) matches here and in the 4 to 8 group,
     * but not in isStoppable.
     */
    public static boolean isErrorState(PlayerState state) {
        return state.isState(2) ||
                state.isState(8);
    }


    public static boolean isResumable(PlayerState state) {
        return state.isState(4) ||
                state.isState(5) ||
                state.isState(6) ||
                state.isState(8) ||
                state.isState(7);
    }

    /**
     * The 4 to 7 set with 4 left out.
     */
    public static boolean isFinished(PlayerState state) {
        return state.isState(5) || state.isState(6) ||
                state.isState(7);
    }


    /**
     * Spans 2 to 6, so 1, 7 and 8 are rejected.
     */
    public static boolean isStoppable(PlayerState state) {
        return state.isState(2) || state.isState(3) ||
                state.isState(4) || state.isState(5) ||
                state.isState(6);
    }

    /**
     * Spans 3 to 6, while isIdle tests 3 alone.
     */
    public static boolean isPausable(PlayerState state) {
        return state.isState(3) || state.isState(4) ||
                state.isState(5) || state.isState(6);
    }


    /**
     * Only 5 and 6 pass, so it is stricter than isFinished, which also takes 7.
     */
    public static boolean isSeekable(PlayerState state) {
        return state.isState(5) || state.isState(6);
    }

    public static boolean isActive(PlayerState state) {
        return state.isState(1) || state.isState(2) || state.isState(3) ||
                state.isState(4) || state.isState(5) ||
                state.isState(6) || state.isState(8) ||
                state.isState(7);
    }

    /**
     * Adds 9 to the 1 to 8 range of isActive; 9 is tested only here and in isAnyPlaying, which
     * checks the same nine states.
     */
    public static boolean isAnyActive(PlayerState state) {
        return state.isState(1) || state.isState(2) || state.isState(3) ||
                state.isState(4) || state.isState(5) ||
                state.isState(6) || state.isState(8) ||
                state.isState(7) || state.isState(9);
    }

    public static boolean isAnyPlaying(PlayerState state) {
        return state.isState(1) || state.isState(2) || state.isState(3) ||
                state.isState(4) || state.isState(5) ||
                state.isState(6) || state.isState(8) ||
                state.isState(7) || state.isState(9);
    }


}
