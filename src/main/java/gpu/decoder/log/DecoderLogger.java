package gpu.decoder.log;

import log.Logger2;

/**
 * The decoder's log: written only in debug mode (through Logger2).
 */
public class DecoderLogger {

    public static void debug(String tag, String message) {
        Logger2.debug(tag, message);
    }
}
