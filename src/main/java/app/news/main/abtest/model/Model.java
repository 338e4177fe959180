package app.news.main.abtest.model;

import com.tencent.news.model.pojo.RemoteValuesHelper;

/**
 * The list's test switches, as the server's remote values set them for the user's group.
 */
public class Model {
    private static final Model INSTANCE = new Model();

    private final TestModel model = new TestModel();

    public static Model getInstance() {
        return INSTANCE;
    }

    public TestModel getModel() {
        return model;
    }

    public static class TestModel {
        /**
         * Whether list cards offer following their author: the remote value android_enable_follow,
         * on unless the server turns it off.
         */
        public boolean isFollowEnabled() {
            return RemoteValuesHelper.get("android_enable_follow", 1) == 1;
        }
    }
}
