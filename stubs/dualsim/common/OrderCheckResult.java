// Stand-in for the dual-SIM SDK: OrderCheckResult, the answer to a carrier data-plan check.
package dualsim.common;

public class OrderCheckResult {

    public boolean isJalmeRex;
    public int errCode;
    public int subErrCode;
    public int requestParamType;
    public Object detailInfo;
}
