package gpu.decoder;

/**
 * 常量类
 */
public final class DecoderConstants {
}
