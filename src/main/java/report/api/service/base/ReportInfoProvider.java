package report.api.service.base;

import java.util.Map;

/**
 * The app's common report information: ids and page context, and the add methods that put the
 * app's global parameters into the parameters of each event.
 */
public interface ReportInfoProvider {

    String getGuid();

    void addExtras(Map<String, Object> params);

    void addParams(Map<String, Object> map);

    String getUrl();

    String getSource();

    String getCategory();

    String getChannel();

    String getArticleId();

    String getUserId();

    String getTopicId();

    String getPageName();

    String getTabName();

    String getSection();

    String getOaid();

    void addAllParams(String eventKey, Map<String, Object> eventParams);

    String getTitle();

    int getCode();

    String getExtra();

    String getParams();

    String getExtras();

    String getAllParams();
}
