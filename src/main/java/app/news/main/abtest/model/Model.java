package app.news.main.abtest.model;

/**
 * The list's A/B test model: the switches of the test group the user is in. No follow test runs,
 * so the follow buttons of list cards are on for every group.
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
        public boolean isFollowEnabled() {
            return true;
        }
    }
}
