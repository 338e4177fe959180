/*
 * Turns a MovieProject into a built composition. The resolver, when one is set, is asked for a
 * SubtitleTarget first; if it gives none, the project builds its own, and CompositionBuilder
 * produces the final BuiltComposition from that target. getPlayerItem and getVideoComposition each
 * run the whole build again and return one part of the result. With a null project, all three
 * accessors return null.
 */
package app.movie;

import com.tencent.tav.core.composition.VideoComposition;

import app.image.composition.BuiltComposition;
import app.image.composition.SubtitleTarget;
import app.image.composition.builder.CompositionBuilder;
import app.media.player.PlayerItem;

/**
 * 构图核心类 - 根据项目信息构建构图
 */

public class MovieComposer
{
    public MovieProject project;
    /**
     * Optional. With a null resolver, the project's own buildComposition is always used.
     */
    public MovieResolver resolver;

    public MovieComposer(MovieProject project)
    {
        this(project, null);
    }

    /**
     * 构造函数
     *
     * @param project  项目信息
     * @param resolver 素材解析器
     */
    public MovieComposer(MovieProject project, MovieResolver resolver)
    {
        this.project = project;
        this.resolver = resolver;
    }

    public PlayerItem getPlayerItem()
    {
        if (project != null)
        {
            // createComposition returns null only for a null project, and that case is already
            // excluded here.
            BuiltComposition compositionInfo = createComposition();
            return compositionInfo.getPlayerItem();
        }
        return null;
    }

    public BuiltComposition createComposition()
    {
        if (project == null)
        {
            return null;
        }

        SubtitleTarget compositionInfo = null;
        // A resolver may return null to hand the build back to the project.
        if (resolver != null)
        {
            compositionInfo = resolver.buildComposition(project);
        }
        // 解析器未构建构图时，由项目自行构建。
        if (compositionInfo == null)
        {
            compositionInfo = project.buildComposition();
        }
        return new CompositionBuilder(compositionInfo).build();
    }

    /**
     * 获取视频构图
     *
     * @return 视频构图
     */
    public VideoComposition getVideoComposition()
    {
        if (project != null)
        {
            // A fresh build on each call, so this result and getPlayerItem's come from separate
            // builds.
            BuiltComposition compositionInfo = createComposition();
            return compositionInfo.getVideoComposition();
        }
        return null;
    }
}
