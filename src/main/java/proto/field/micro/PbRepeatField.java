/*
 * Holds a repeated field of sub-messages as a list, and every element is written under one shared
 * field number. The list starts as the shared Collections.emptyList() instance, and get() swaps it
 * for a fresh ArrayList when it is first needed, so the adding methods go through get() while the
 * size, write and emptiness checks read values directly. Each readFrom call decodes one element,
 * created from elementClass, so a field that occurs n times in the input needs n calls. Size and
 * write loop over the elements and hand each one to its own direct methods with the same field
 * number.
 */
package proto.field.micro;

import com.tencent.mobileqq.pb.CodedOutputStreamMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 用来表示一组子消息，或命名为PbRepeatMessage
 *
 * @param <T> 子消息的类型
 */
public final class PbRepeatField<T extends PbMessage<T>> extends FieldValue<List<T>> {
    /**
     * 值存储结构
     */
    public List<T> values = Collections.emptyList();
    /**
     * 子消息的类型，用于反序列化时，创建新的子消息
     */
    public final Class<T> elementClass;

    public PbRepeatField(Class<T> elementClass) {
        this.elementClass = elementClass;
    }

    /**
     * 直接把子消息指向空，那么value成员就无效了
     */
    @Override
    public void clear(Object obj) {
        values = Collections.emptyList();
    }

    @Override
    public int computeSize(int fieldNumber) {
        return computeSizeDirectly(fieldNumber, values);
    }

    @Override
    public void copyFrom(FieldValue<List<T>> srcField) {
        PbRepeatField<T> from = (PbRepeatField<T>) srcField;
        if (from.isEmpty()) values = Collections.emptyList();
        else {
            // Calling get() here turns the shared empty list into a writable ArrayList before any
            // elements are added.
            List<T> to = get();           //to会在子消息列表decilaredByLazy时被初始化。
            //使用源列表中元素的实际类型创建新的子消息
            Class<?> elementClass = from.getElement(0).getClass();
            //子消息数量的差值
            int delta = from.values.size() - to.size();

            //如果待拷贝的列表数量更多，那么需要补足子消息
            if (delta > 0) {
                // Example: the source has 3 elements and this list has 1, so delta is 2, and two
                // new instances of the source element's runtime class are appended.
                for (int i = 0; i < delta; i++) {
                    try {
                        to.add((T) elementClass.newInstance());
                    } catch (InstantiationException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            } else if (delta < 0) {
                int min = to.size() + delta;        //min原来是to的元素数量+delta，而delta又是负数，所以min不大于原来的size
                // Example: this list has 5 elements and the source has 2, so delta is -3 and min
                // is 2, and the elements at index 2 to 4 are removed through the subList view.
                to.subList(min, to.size()).clear();      //删除过多的数量
            } // else delta == 0, 不做额外工作

            // Existing sub-message objects are reused, and each one copies from the source element
            // at the same index.
            for (int i = 0; i < to.size(); i++) {               //FIXME 里面需要判断to[i]是否为null么?
                to.get(i).copyFrom(from.values.get(i));
            }
        }
    }

    /**
     * 获取子消息列表，如果当前列表为空，定义新的空列表
     * 如果列表为非空，那么just return it
     */
    public List<T> get() {
        // The identity check compares against the shared empty instance, so an empty list passed
        // in through setValues is returned as is rather than replaced.
        if (values == Collections.emptyList()) {
            values = new ArrayList<>();
        }
        return values;
    }

    /**
     * True only when at least one element is held.
     */
    public boolean has() {
        return !isEmpty();
    }

    @Override
    public void readFrom(PbReader reader) throws IOException {
        T newElement;
        try {
            // Each call builds a fresh element, fills it from the reader and appends it; if
            // construction throws, the trace is printed and nothing is appended.
            newElement = elementClass.newInstance();
            reader.readMessage(newElement);
            addElement(newElement);
        } catch (InstantiationException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void writeTo(CodedOutputStreamMicro output, int fieldNumber) throws IOException {
        writeToDirectly(output, fieldNumber, this.values);
    }

    /**
     * 获取下标为index的子消息
     */
    public T getElement(int index) {
        return values.get(index);
    }

    /**
     * 获取子消息数量
     */
    public int getCount() {
        return this.values.size();
    }

    //
    //FIXME readFromDirectly在PbRepeatField中未被实现
    //

    @Override
    public List<T> readFromDirectly(PbReader reader) throws IOException {
        // Repeated sub-messages are read one element per call through readFrom instead.
        throw new RuntimeException("PBRepeatField not support readFromDirectly method.");
    }

    /**
     * 直接替换子消息列表
     */
    public void setValues(List<T> values) {
        this.values = values;
    }

    public void removeAt(int n) {
        get().remove(n);
    }

    /**
     * 设置index位置的子消息
     */
    public void setElement(int index, T value) {
        values.set(index, value);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public void addElement(T value) {
        get().add(value);
    }

    public void addAllElements(Collection<T> value) {
        get().addAll(value);
    }

    @Override
    public int computeSizeDirectly(int fieldNumber, List<T> value) {
        int size = 0;
        // The total is the sum of each element's size under the same field number, so an empty
        // list gives 0.
        for (T aValue : value) {
            size += aValue.computeSizeDirectly(fieldNumber, aValue);
        }
        return size;
    }

    @Override
    public void writeToDirectly(CodedOutputStreamMicro output, int fieldNumber, List<T> value) throws IOException {
        // Elements are written in list order, each with the same fieldNumber, so the order of the
        // list is kept in the output.
        for (T aValue : value) {
            aValue.writeToDirectly(output, fieldNumber, aValue);
        }
    }

}
