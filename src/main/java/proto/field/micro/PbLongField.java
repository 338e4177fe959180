/*
 * Holds one optional long field of a message: a value plus the inherited present flag, which
 * decides whether the field is sized and written. The constructor, copyFrom and setValue all go
 * through setWithFlag, so the value and the flag change together. readFrom takes the value from a
 * PbReader and marks the field present, while clear resets it to a given default and marks it
 * absent. The Directly methods work on a value passed in, never touch the stored one and ignore
 * the flag.
 */
package proto.field.micro;

import com.tencent.mobileqq.pb.CodedOutputStreamMicro;

import java.io.IOException;

/**
 * 标量类型long
 */
public final class PbLongField extends PbScalarField<Long> {
    /**
     * 默认值
     */
    public static final PbLongField DEFAULT = new PbLongField(0, false);
    /**
     * 值
     */
    public long value = 0;

    /**
     * The default is stored as the actual value, so DEFAULT holds 0 with present false.
     */
    public PbLongField(long defaultVal, boolean set) {
        setWithFlag(defaultVal, set);
    }

    /**
     * 清空值，即重置值为默认值
     */
    @Override
    public void clear(Object defaultVal) {
        // Any default that is not a Long, null included, falls back to 0, and the flag is cleared
        // either way, so a later computeSize returns 0.
        if (defaultVal instanceof Long) //FIXME 用Number类型更准确？
            value = (Long) defaultVal;
        else
            value = 0;
        setHasFlag(false);
    }

    /**
     * long类型计算序列化占用
     *
     * @param number field number
     * @return 序列化之后占用的字节数量
     */
    @Override
    public int computeSize(int number) {
        // An absent field adds no bytes, which matches writeTo writing nothing in that case.
        if (has())
            return CodedOutputStreamMicro.ˊ(number, value);
        return 0;
    }

    @Override
    public void copyFrom(FieldValue<Long> src) {
        // The cast throws ClassCastException if src is another field type; the present flag is
        // copied as is, so copying an absent field leaves this one absent.
        PbLongField from = (PbLongField) src;
        setWithFlag(from.value, from.has());
    }

    /**
     * 获取值
     */
    public long get() {
        return value;
    }

    @Override
    public void readFrom(PbReader reader) throws IOException {
        value = reader.readLong();
        setHasFlag(true);
    }

    /**
     * 写入到流中
     */
    @Override
    public void writeTo(final CodedOutputStreamMicro output, int number) throws IOException {
        if (has()) {
            output.ʾ(number, value);
        }
    }

    @Override
    public Long readFromDirectly(PbReader reader) throws IOException {
        return reader.readLong();
    }

    @Override
    public int computeSizeDirectly(final int fieldNumber, Long value) {
        return CodedOutputStreamMicro.ˊ(fieldNumber, value);
    }

    @Override
    public void writeToDirectly(final CodedOutputStreamMicro out, int fieldNumber, Long value) throws IOException {
        out.ʾ(fieldNumber, value); //FIXME 这个是用添加main→subbuff的方式写入流吗？先写入number(tag→fieldNumber+wiretype)，再写入value
    }

    public void setWithFlag(long value, boolean valid) {
        this.value = value;
        setHasFlag(valid);
    }

    /**
     * 设置新值
     *
     * @param value 新值
     */
    public void setValue(long value) {
        setWithFlag(value, true);
    }

}
