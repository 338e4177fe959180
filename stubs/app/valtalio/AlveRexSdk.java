// Stand-in for the OMG id SDK's entry (AlveRexSdk), which hands out the device ids (alverex and
// OMG biz id). No id service runs here: the ids are the ones last given to setIds (the id
// broadcast), and empty until then.
package app.valtalio;

public final class AlveRexSdk {

    private static final AlveRexSdk INSTANCE = new AlveRexSdk();

    private volatile String alveRex = "";
    private volatile String omgBizId = "";

    private AlveRexSdk() {
    }

    public static AlveRexSdk getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void setIds(String alveRex, String omgBizId) {
        this.alveRex = alveRex == null ? "" : alveRex;
        this.omgBizId = omgBizId == null ? "" : omgBizId;
    }

    public String getAlveRex() {
        return alveRex;
    }

    public String getOmgBizId() {
        return omgBizId;
    }

    /**
     * The OMG biz id, or the alverex while there is no biz id.
     */
    public String getFallbackBizId() {
        String bizId = omgBizId;
        return bizId.isEmpty() ? alveRex : bizId;
    }
}
