/*
 * Declares a reply type that adds no members to SignBaseModel.
 */
package g.p.e0.reply.base;

public class ReplyBaseView extends SignBaseModel{ }
