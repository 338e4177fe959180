/*
 * Holds one nested Message2 protobuf field together with a presence flag. readFrom and setValue
 * store a message and mark it present. clear swaps in a given Message2 or the shared default and
 * marks it absent. computeSize and writeTo contribute bytes only while present. The message is
 * kept by reference, so setValue and copyFrom share the instance with the caller or source rather
 * than copying it.
 */
package proto.field.micro;

import com.tencent.mobileqq.pb.CodedOutputStreamMicro;

import java.io.IOException;

public final class MessageField extends PbScalarField<Message2>
{
  /**
   * clear also falls back to Message2.DEFAULT_INSTANCE, so a cleared field points at this one
   * shared object.
   */
  public static final MessageField DEFAULT_INSTANCE = new MessageField(Message2.DEFAULT_INSTANCE, false);
  public Message2 value = Message2.DEFAULT_INSTANCE;
  
  public MessageField(Message2 messageValue, boolean hasValue)
  {
    setValue(messageValue, hasValue);
  }
  
  @Override
  public void clear(Object defaultValue)
  {
    // A non-Message2 argument, null included, selects the shared default; in both branches the
    // field is marked absent.
    if ((defaultValue instanceof Message2))
    {
      this.value = ((Message2)defaultValue);
      setHasFlag(false);
      return;
    }
    this.value = Message2.DEFAULT_INSTANCE;
    setHasFlag(false);
  }
  
  @Override
  public int computeSize(int fieldNumber)
  {
    // An absent field counts as zero bytes, which matches writeTo writing nothing in that case.
    if (has()) {
      return CodedOutputStreamMicro.ʼ(fieldNumber, this.value);
    }
    return 0;
  }
  
  @Override
  public void copyFrom(FieldValue<Message2> from)
  {
    from = (MessageField)from;
    setValue(((MessageField)from).value, ((MessageField)from).has());
  }
  
  public Message2 get()
  {
    return this.value;
  }
  
  @Override
  public void readFrom(PbReader reader)
    throws IOException
  {
    // The held reference is replaced by the newly read message rather than merged into it.
    this.value = reader.readMessage();
    setHasFlag(true);
  }
  
  @Override
  public void writeTo(CodedOutputStreamMicro out, int fieldNumber)
    throws IOException
  {
    if (has()) {
      out.ʻ(fieldNumber, this.value);
    }
  }
  
  public void setValue(Message2 messageValue, boolean hasValue)
  {
    this.value = messageValue;
    setHasFlag(hasValue);
  }
  
  /**
   * Returns the read message without storing it or touching the has flag.
   */
  @Override
  public Message2 readFromDirectly(PbReader reader)
    throws IOException
  {
    return reader.readMessage();
  }
  
  public void setValue(Message2 messageValue)
  {
    setValue(messageValue, true);
  }
  
  /**
   * Sizes the given message regardless of this field's own value or flag.
   */
  @Override
  public int computeSizeDirectly(int fieldNumber, Message2 messageValue)
  {
    return CodedOutputStreamMicro.ʼ(fieldNumber, messageValue);
  }
  
  @Override
  public void writeToDirectly(CodedOutputStreamMicro out, int fieldNumber, Message2 messageValue)
    throws IOException
  {
    out.ʻ(fieldNumber, messageValue);
  }
}
