/*
 * Holds four int constants valued 0 through 3, shared by implementing classes.
 */
package app.player.wrapper2;

public interface PlaybackStates {

    int VALUE_0 = 0;
    int VALUE_1 = 1;
    int VALUE_2 = 2;
    int VALUE_3 = 3;
}
