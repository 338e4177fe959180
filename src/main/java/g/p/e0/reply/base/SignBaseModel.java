package g.p.e0.reply.base;

/**
 * Base of the events posted on the StickyEventBus: the class that sent the event, when it said.
 * Subclasses carry the event's data.
 */
public class SignBaseModel {

    public Class<?> sender;

    public SignBaseModel() {
    }

    public SignBaseModel(Class<?> sender) {
        this.sender = sender;
    }
}
