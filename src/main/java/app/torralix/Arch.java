package app.torralix;

/**
 * <pre>
 *     desc   : 已保存 so 的 CPU 架构, 取值同 ArchWidth
 * </pre>
 */
public @interface Arch {
}
