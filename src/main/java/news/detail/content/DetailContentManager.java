package news.detail.content;

public abstract class DetailContentManager {
}
