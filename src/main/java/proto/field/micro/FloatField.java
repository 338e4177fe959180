/*
 * Holds one float protobuf field together with a presence flag. readFrom and setValue store a
 * value and mark it present. clear resets it to a given Float or 0.0 and marks it absent.
 * computeSize and writeTo produce bytes only while the flag is set. The Directly methods work on a
 * value passed in, leaving the held value and flag untouched.
 */
package proto.field.micro;

import com.tencent.mobileqq.pb.CodedOutputStreamMicro;

import java.io.IOException;

public final class FloatField extends PbScalarField<Float>
{
  /**
   * Shared default with value 0.0 and not present.
   */
  public static final FloatField DEFAULT_INSTANCE = new FloatField(0.0F, false);
  public float value = 0.0F;
  
  public FloatField(float floatValue, boolean hasValue)
  {
    setValue(floatValue, hasValue);
  }
  
  @Override
  public void clear(Object defaultValue)
  {
    // A non-Float argument, null included, falls back to 0.0; either way the field ends up absent,
    // so writeTo then writes nothing.
    if ((defaultValue instanceof Float))
    {
      this.value = ((Float)defaultValue).floatValue();
      setHasFlag(false);
      return;
    }
    this.value = 0.0F;
    setHasFlag(false);
  }
  
  @Override
  public int computeSize(int fieldNumber)
  {
    if (has()) {
      return CodedOutputStreamMicro.computeFloatSize(fieldNumber, this.value);
    }
    return 0;
  }
  
  @Override
  public void copyFrom(FieldValue<Float> from)
  {
    // A source of another FieldValue type throws ClassCastException; the copied flag keeps an
    // absent source absent here.
    from = (FloatField)from;
    setValue(((FloatField)from).value, ((FloatField)from).has());
  }
  
  public float get()
  {
    return this.value;
  }
  
  @Override
  public void readFrom(PbReader reader)
    throws IOException
  {
    // Any earlier value is overwritten, so the last occurrence read wins.
    this.value = reader.readFloat();
    setHasFlag(true);
  }
  
  @Override
  public void writeTo(CodedOutputStreamMicro out, int fieldNumber)
    throws IOException
  {
    if (has()) {
      out.writeFloat(fieldNumber, this.value);
    }
  }
  
  public void setValue(float floatValue, boolean hasValue)
  {
    this.value = floatValue;
    setHasFlag(hasValue);
  }
  
  @Override
  public Float readFromDirectly(PbReader reader)
    throws IOException
  {
    return Float.valueOf(reader.readFloat());
  }
  
  public void setValue(float floatValue)
  {
    setValue(floatValue, true);
  }
  
  @Override
  public int computeSizeDirectly(int fieldNumber, Float floatValue)
  {
    return CodedOutputStreamMicro.computeFloatSize(fieldNumber, floatValue.floatValue());
  }
  
  @Override
  public void writeToDirectly(CodedOutputStreamMicro out, int fieldNumber, Float floatValue)
    throws IOException
  {
    out.writeFloat(fieldNumber, floatValue.floatValue());
  }
}
