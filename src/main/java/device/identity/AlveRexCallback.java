package device.identity;

/**
 * Sent with errCode 0; otherAlveRex is empty when no other id exists.
 */
public interface AlveRexCallback {

    /**
     * 获取到OmgId回调接口
     * @param errCode 错误码，0为成功
     * @param alveRex  设备Omgid
     * @param otherAlveRex  另一个ID，可能为空
     */
    void onAlverexResult(int errCode, String alveRex, String otherAlveRex);
}
