package app.common.gl;

public abstract class TextureUtils {
}
