/*
 * Plain data for one scheduled access point: host, port, IP type, protocol and an optional proxy,
 * plus the numeric codes for type and protocol. AccessIPMgr keeps only main-IP TCP entries that
 * carry a proxy.
 */
package upload.access.schedule;

/**
 * 操作IP
 *
 */
public class AccessIP {

    /**
     * IP的地址（域名）
     */
    public String ip;

    /**
     * 访问端口
     */
    public int port;

    /**
     * IP的 属性: 主IP(1),非主IP(2)
     */
    public int type;

    /**
     * 协议
     */
    public int protocol;

    /**
     * TCP
     */
    public static final byte PROTOCOL_TCP = 1;

    /**
     * UDP
     */
    public static final byte PROTOCOL_UDP = 2;

    /**
     * TCP与UDP
     */
    public static final byte PROTOCOL_TCP_UDP = 3;

    /**
     * 主ip
     */
    public static final byte IP_TYPE_MAIN = 1;

    /***
     * 非主IP
     */
    public static final byte IP_TYPE_NON_MAIN = 2;

    /**
     * 代理地址，存在时实际访问该地址
     */
    public ProxyAddress proxy;

    /**
     * The proxy is joined by string concatenation, so a missing one prints as null.
     */
    @Override
    public String toString() {
        return "AccessIP{" +
                "ip='" + ip + '\'' +
                ", port=" + port +
                ", type=" + type +
                ", protocol=" + protocol +
                ", proxyIP=" + proxy +
                '}';
    }
}
