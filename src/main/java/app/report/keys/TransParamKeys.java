/*
 * Key names for the transparam parameter and for its inner entries.
 */
package app.report.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TransParamKeys {
    // 透传参数
    String TRANS_PARAM = "transparam";
    // 透传参数中的key
    String ALG_VERSION = "alg_version";
    String SEQ_NO = "seq_no";
    /**
     * reasonInfo and bucketId are camel case while the rest use underscores, and transparam has
     * none, so copy values exactly.
     */
    String REASON_INFO = "reasonInfo";
    String EXPID = "expid";
    String BUCKET_ID = "bucketId";
}
