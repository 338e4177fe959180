package app.torralix;

/**
 * <pre>
 *     desc   : CPU 架位宽
 * </pre>
 */
public @interface ArchWidth {
    int BITS_64 = 64;
    int BITS_32 = 32;
}
