/*
 * Public-field holder for media metadata, a RenderParams, and a list of item strings.
 */
package g.p.h0.model;

import java.util.List;

public class MediaInfo {

    public String tag;
    public String label;
    public List<String> keywords;
    public String description;

    public String title;
    public String path;

    public String url;
    public RenderParams params;

    public List<String> items;
}
