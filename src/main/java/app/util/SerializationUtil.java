package app.util;

import app.netutil.SerialFileUtils;

/**
 * Objects kept as Base64 text of their Java serialization (SerialFileUtils), e.g. in preferences.
 */
public class SerializationUtil {

    public static String serialize(Object obj) {
        return SerialFileUtils.serializeToBase64(obj);
    }

    /**
     * Throws when the text is no serialized object.
     */
    public static Object deserialize(String text) throws Exception {
        return SerialFileUtils.deserializeFromBase64(text);
    }
}
