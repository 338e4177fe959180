package app.movie;

import com.tencent.tavmovie.base.TAVMovieSegment;

import app.image.composition.SubtitleTarget;
import app.movie.model.ClipInfo;

import java.util.List;

/**
 * 素材解析器 - 提供片段并构建构图
 */
public interface MovieResolver
{
    /**
     * 更新项目
     * @param project 项目信息
     */
    void updateProject(MovieProject project);
    /**
     * 构建构图
     * 根据项目构建构图信息
     * @param project 项目信息
     * @return 构图信息
     */
    SubtitleTarget buildComposition(MovieProject project);

    /**
     * 获取片段列表
     * @return 片段列表
     */
    List<ClipInfo> getTracks();

    /**
     * 获取影片段
     * 在构建构图的时候使用
     * @param tracks 片段列表
     * @return 影片段列表
     */
    List<TAVMovieSegment> getSegments(List<ClipInfo> tracks);
}
