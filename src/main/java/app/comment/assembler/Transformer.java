package app.comment.assembler;

import java.util.List;

/**
 * 数据转换器。<br/>
 *
 * @param <T> 输出类型
 * @param <V> 输入类型
 */
public interface Transformer<T, V> {

    /**
     * The implementations here return an empty list, not null, for null input.
     */
    List<T> transform(List<V> list);
}
