package app.media.player;

public interface ClickableLinkSpan {
}
