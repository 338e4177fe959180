package proto.field.micro;

/**
 * 标量类型({@link FieldValue}的基础类型)
 *
 * @param <T> 标量类型，如long，string...
 */
public abstract class PbScalarField<T> extends FieldValue<T> {
    /**
     * 标志位，指示{@link FieldValue}是否有效
     */
    public boolean present = false;

    /**
     * 该值是否为有效值
     */
    public final boolean has() {
        return present;
    }

    /**
     * 设置值是否有效
     */
    public final void setHasFlag(boolean has) {
        // The flag is kept apart from the value, so clearing it leaves the stored value untouched.
        this.present = has;
    }
}
