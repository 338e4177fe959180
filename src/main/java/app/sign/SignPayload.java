/*
 * Sign model holding an int type; the constructor always replaces the default of 1.
 */
package app.sign;

import g.p.e0.reply.base.SignBaseModel;

public class SignPayload extends SignBaseModel {
    public int type = 1;

    public SignPayload(int type) {
        this.type = type;
    }
}
