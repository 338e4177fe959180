package g.p.e0.e0.intent;

/**
 * Intent构造器, 通过构造Intent打开Activity
 */
public interface IntentSource {

}
