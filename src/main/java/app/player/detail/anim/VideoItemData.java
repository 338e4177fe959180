package app.player.detail.anim;

public abstract class VideoItemData {
}
