package news.exposure.list;

public abstract class DefaultListAutoExposureBehavior {
}
