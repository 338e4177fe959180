package proto.field.micro;

/**
 * 用于声明下面常用的几个常量
 */
public final class WireFormat {

    /** Wire type for varint(变长数字). */
    public static final int WIRETYPE_VARINT = 0;
    /** Wire type for fixed 64-bit(定长64位数字). */
    public static final int WIRETYPE_FIXED64 = 1;
    /** Wire type for length-delimited(文本、消息或长度确定的常量). */
    public static final int WIRETYPE_LENGTH_DELIMITED = 2;
    /** Wire type for start group. */
    public static final int WIRETYPE_START_GROUP = 3;
    /** Wire type for end group. */
    public static final int WIRETYPE_END_GROUP = 4;
    /** Wire type for fixed 32-bit(定长32位数字). */
    public static final int WIRETYPE_FIXED32 = 5;

    /**
     * 用来设置Tag类型bit的位数
     */
    public static final int TAG_TYPE_BITS = 3;

    /**
     * 用来设置标记Tag类型的位掩码(二进制串形如000000111)
     */
    public static final int TAG_TYPE_MASK = (1 << TAG_TYPE_BITS) - 1;

    public static final int FIELD_TYPE_ONE = 0x01;

    public static final int FIELD_TYPE_TWO = 0x02;

    public static final int FIELD_TYPE_THREE = 0x03;

    public static final int GROUP_START_FIELD1_TAG =
            makeTag(1, WireFormat.WIRETYPE_START_GROUP);

    public static final int GROUP_END_FIELD1_TAG =
            makeTag(1, WireFormat.WIRETYPE_END_GROUP);

    public static final int VARINT_FIELD2_TAG =
            makeTag(2, WireFormat.WIRETYPE_VARINT);

    public static final int LENGTH_FIELD3_TAG =
            makeTag(3, WireFormat.WIRETYPE_LENGTH_DELIMITED);

    /**
     * 获得field number
     *
     * @param tag 对应消息字段的Tag
     */
    public static int getFieldNumber(final int tag) {
        // The unsigned shift drops the 3 type bits. Example: tag 26 gives field number 3.
        return tag >>> TAG_TYPE_BITS;
    }

    /**
     * 用整数类型表示tag的位掩码
     *
     * @param fieldNumber 字段号
     * @param wireType    编码类型
     */
    public static int makeTag(final int fieldNumber, final int wireType) {
        // The low 3 bits hold the wire type. Example: makeTag(3, 2) = (3 << 3) | 2 = 26, and
        // makeTag(1, 3) = 11.
        return (fieldNumber << TAG_TYPE_BITS) | wireType;
    }

    /**
     * Extracts the wire type from a tag value.
     */
    public static int getWireType(final int tag) {
        // TAG_TYPE_MASK is 7, so tag 26 gives wire type 2.
        return tag & TAG_TYPE_MASK;
    }
}
