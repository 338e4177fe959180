package g.p.e0.reply.base;

public abstract class SignBaseModel {
}
