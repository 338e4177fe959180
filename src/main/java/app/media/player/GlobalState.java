package app.media.player;

public abstract class GlobalState {
}
