package app.player.frame;

public abstract class DecodedImage {
}
