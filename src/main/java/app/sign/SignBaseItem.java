/*
 * Subclass of SignBaseModel that adds no fields or behavior.
 */
package app.sign;

import g.p.e0.reply.base.SignBaseModel;

public class SignBaseItem extends SignBaseModel {
}
