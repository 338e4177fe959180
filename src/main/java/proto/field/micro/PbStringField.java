/*
 * Holds one optional string field: a value plus the inherited present flag, which gates sizing and
 * writing in the same way as the long field. The constructor, copyFrom and setValue go through
 * setWithFlag; readFrom marks the field present, and clear marks it absent with a given default or
 * the empty string.
 */
package proto.field.micro;

import com.tencent.mobileqq.pb.CodedOutputStreamMicro;

import java.io.IOException;

/**
 * std::string标量类型
 */
public final class PbStringField extends PbScalarField<String> {
    /**
     * 默认值
     */
    public static final PbStringField DEFAULT = new PbStringField("", false);
    /**
     * 值
     */
    public String value = "";

    public PbStringField(String defaultValue, boolean valid) {
        setWithFlag(defaultValue, valid);
    }

    @Override
    public void clear(Object defaultVal) {
        // Any default that is not a String, null included, falls back to the empty string, and the
        // flag is cleared either way.
        if (defaultVal instanceof String)
            value = (String) defaultVal;
        else
            value = "";
        setHasFlag(false);
    }

    @Override
    public int computeSize(int number) {
        // An absent field contributes 0 bytes, in line with writeTo writing nothing.
        if (has()) {
            return CodedOutputStreamMicro.ʼ(number, value);
        }
        return 0;
    }

    @Override
    public void copyFrom(FieldValue<String> src) {
        // The string reference and the flag are copied, so an absent source leaves this field
        // absent; another field type makes the cast throw ClassCastException.
        PbStringField from = (PbStringField) src;
        setWithFlag(from.value, from.has());
    }

    public String get() {
        return value;
    }

    @Override
    public void readFrom(PbReader in) throws IOException {
        // Reading marks the field present even when the string read equals the default.
        value = in.readString();
        setHasFlag(true);
    }

    @Override
    public void writeTo(final CodedOutputStreamMicro output, int number) throws IOException {
        if (has()) {
            output.ʻ(number, value);
        }
    }

    @Override
    public String readFromDirectly(PbReader reader) throws IOException {
        return reader.readString();
    }

    @Override
    public int computeSizeDirectly(final int fieldNumber, String value) {
        return CodedOutputStreamMicro.ʼ(fieldNumber, value);
    }

    @Override
    public void writeToDirectly(final CodedOutputStreamMicro out, int fieldNumber, String value) throws IOException {
        out.ʻ(fieldNumber, value); //FIXME 这个是用添加main→subbuff的方式写入流吗？先写入number(tag→fieldNumber+wiretype)，再写入value
    }

    public void setWithFlag(String value, boolean valid) {
        this.value = value;
        setHasFlag(valid);
    }

    public void setValue(String value) {
        setWithFlag(value, true);
    }

}
