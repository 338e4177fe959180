/*
 * Holds the editable state of a movie (clips, filters, tracks, stickers, observers, canvas size,
 * selection and loop and mirror flags) and turns it into a SubtitleTarget through
 * buildComposition. With a resolver, the resolver's segments are grouped into parallel channels
 * padded with blank clips. Without one, clip components plus extra filters are trimmed by the
 * merged modifier ranges and laid out as one channel. The total duration from either path then
 * sets the length of every track, with baseTrack placed first, before observers, the active
 * sticker and the sticker list are attached as effects. Most add methods create their list on
 * first use, and clone and the JSON methods copy or rebuild the state.
 */
package app.movie;

import com.google.gson.GsonBuilder;
import com.tencent.tavmovie.base.TAVMovieSegment;
import com.tencent.tavmovie.sticker.TAVMovieSticker;
import com.tencent.tavsticker.model.TAVSticker;

import app.cache2.ClipListUtils;
import app.cache2.TimelineUtils;
import app.media.composition.clip.Component;
import app.image.composition.SubtitleTarget;
import app.image.composition.clip.BlankClip;
import app.image.composition.effect.EffectObserver;
import app.media.model.Easing;
import app.media.core.LayoutFlags;
import app.media.core.TimeRange;
import app.movie.effect.ActiveStickerEffect;
import app.movie.effect.GlobalVisualEffect;
import app.movie.effect.StickerListEffect;
import app.movie.model.ClipInfo;
import app.movie.model.MovieSerializable;
import app.media.movie.model.RepeatSegment;
import app.sticker.core.Sticker;

import java.util.ArrayList;
import java.util.List;

public class MovieProject implements MovieSerializable, Cloneable
{
    //Tag.
    public static final String LOG_TAG = "TAVMovie";

    //数组集合。
    public List<ClipInfo> clips = new ArrayList<>();
    /**
     * Stays null until addFilter or setFilters is called, and is passed to setFilterComponents as
     * it is, including when null.
     */
    public List<Component> filters;
    /**
     * Must stay non-null: addExtraFilter and the no-resolver path of buildComposition use it
     * without a null check.
     */
    public List<Component> extraFilters = new ArrayList<>();
    /**
     * May be null; buildComposition replaces a null value with an empty list that stays in this
     * field.
     */
    public List<ClipInfo> tracks;
    /**
     * Merged by TimelineUtils.mergeRangesChecked and used to trim clips, but only when no resolver
     * is set.
     */
    public List<RepeatSegment> modifiers = new ArrayList<>();
    /**
     * Created by addObserver on first use; each non-null entry is added to the global effect on
     * every build.
     */
    public List<EffectObserver> observers;
    public List<TAVMovieSticker> stickers;
    //画布大小。
    public Easing canvasSize;
    //素材解析器。
    public MovieResolver resolver;
    //选中索引。
    public int selectedIndex = MovieConstants.INVALID_INDEX;
    //标识变量。
    public boolean loop;
    /**
     * Within this class, read only by applyStickers, and only when loop is true.
     */
    public boolean mirror;

    /**
     * Put at the front of a copied track list during each build, never stored into tracks.
     */
    public ClipInfo baseTrack;//基础轨道。
    /**
     * Rendered only when stickerProcessor is also set; buildComposition then adds it as an
     * ActiveStickerEffect.
     */
    public TAVMovieSticker activeSticker;//当前激活的贴纸。
    public Sticker stickerProcessor;//贴纸处理器。
    /**
     * applyStickers does nothing unless this is set, even when stickers exist.
     */
    public Sticker stickerSession;//贴纸会话。

    /**
     * 设置循环和镜像
     *
     * @param loop   是否循环
     * @param mirror 是否镜像
     */
    public void setLoopMirror(boolean loop, boolean mirror)
    {
        this.loop = loop;
        this.mirror = mirror;
    }

    /**
     * 设置选中索引
     *
     * @param index 选中索引
     */
    public void setSelectedIndex(int index)
    {
        this.selectedIndex = index;
    }

    /**
     * 获取选中索引
     *
     * @return 选中索引
     */
    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * 获取基础轨道
     *
     * @return 基础轨道
     */
    public ClipInfo getBaseTrack()
    {
        return baseTrack;
    }

    /**
     * 获取轨道
     *
     * @return 轨道列表
     */
    public List<ClipInfo> getTracks()
    {
        return tracks;
    }

    /**
     * 获取贴纸处理器
     *
     * @return 贴纸处理器
     */
    public Sticker getStickerProcessor()
    {
        return stickerProcessor;
    }

    /**
     * 设置修改器
     *
     * @param modifiers 修改器列表
     */
    public void setModifiers(List<RepeatSegment> modifiers)
    {
        this.modifiers = modifiers;
    }

    /**
     * 获取观察者
     *
     * @return 观察者列表
     */
    public List<EffectObserver> getObservers()
    {
        return observers;
    }

    /**
     * 获取素材解析器
     *
     * @return 素材解析器
     */
    public MovieResolver getResolver()
    {
        return resolver;
    }

    /**
     * 获取过滤器
     *
     * @return 过滤器列表
     */
    public List<Component> getFilters()
    {
        return filters;
    }

    /**
     * 获取画布大小
     *
     * @return 画布大小
     */
    public Easing getCanvasSize()
    {
        return canvasSize;
    }

    /**
     * 获取贴纸会话
     *
     * @return 贴纸会话
     */
    public Sticker getStickerSession()
    {
        return stickerSession;
    }

    /**
     * 获取贴纸
     *
     * @return 贴纸列表
     */
    public List<TAVMovieSticker> getStickers()
    {
        return stickers;
    }

    /**
     * 获取额外过滤器
     *
     * @return 额外过滤器列表
     */
    public List<Component> getExtraFilters()
    {
        return extraFilters;
    }

    /**
     * 获取激活的贴纸
     *
     * @return 激活的贴纸
     */
    public TAVMovieSticker getActiveSticker()
    {
        return activeSticker;
    }

    /**
     * 获取修改器
     *
     * @return 修改器列表
     */
    public List<RepeatSegment> getModifiers()
    {
        return modifiers;
    }

    /**
     * 是否循环
     *
     * @return 是否循环
     */
    public boolean isLoop()
    {
        return loop;
    }

    /**
     * 释放资源
     */
    public void releaseClips()
    {
        // Null entries are skipped, and the released clips stay in the list afterwards.
        if (clips != null)
        {
            for (ClipInfo clip : clips)
            {
                if (clip != null)
                {
                    clip.release();
                }
            }
        }
    }

    /**
     * 重构构图
     * 从解析器重新获取片段并构建构图
     *
     * @return 新的构图信息
     */
    public SubtitleTarget rebuildComposition()
    {
        // Replaces clips wholesale with the resolver's list. buildComposition then goes down the
        // resolver path again, because resolver is non-null.
        if (resolver != null)
        {
            // 从解析器获取新的片段。
            clips = resolver.getTracks();
        }
        // 构建新的构图信息。
        SubtitleTarget compositionInfo = this.buildComposition();
        return compositionInfo;
    }

    @Override
    public MovieProject clone()
    {
        // Copies only canvas size, selection, base track, clips, resolver and stickers. Filters,
        // tracks, modifiers, observers, the active sticker, both sticker objects and the loop and
        // mirror flags keep their defaults. canvasSize and baseTrack must be non-null, because
        // clone is called on both without a check.
        MovieProject clone = new MovieProject();
        clone.setCanvasSize(canvasSize.clone());
        clone.setSelectedIndex(selectedIndex);
        clone.setBaseTrack(baseTrack.clone());
        clone.setClips(ClipListUtils.copyClipMetaList(clips));
        // The resolver is shared by reference between original and copy.
        clone.setResolver(resolver);
        clone.setStickers(ClipListUtils.copyStickerList(stickers));
        return clone;
    }

    public void setTracks(List<ClipInfo> tracks)
    {
        this.tracks = tracks;
    }

    public void setActiveSticker(TAVMovieSticker activeSticker)
    {
        this.activeSticker = activeSticker;
    }

    public void setBaseTrack(ClipInfo baseTrack)
    {
        this.baseTrack = baseTrack;
    }

    @Override
    public String toJson()
    {
        return new GsonBuilder().create().toJson(this);
    }

    @Override
    public MovieSerializable fromJson2(String json)
    {
        // Builds and returns a new instance from the JSON; this object is left unchanged.
        return new GsonBuilder().create().fromJson(json, MovieProject.class);
    }

    /**
     * 设置贴纸
     *
     * @param stickers 贴纸列表
     */
    public void setStickers(List<TAVMovieSticker> stickers)
    {
        this.stickers = stickers;
    }

    /**
     * 设置额外过滤器
     *
     * @param extraFilters 额外过滤器列表
     */
    public void setExtraFilters(List<Component> extraFilters)
    {
        this.extraFilters = extraFilters;
    }

    public List<ClipInfo> getClips()
    {
        return clips;
    }

    /**
     * 设置画布大小
     *
     * @param size 画布大小
     */
    public void setCanvasSize(Easing size)
    {
        this.canvasSize = size;
    }

    public void setClips(List<ClipInfo> clips)
    {
        this.clips = clips;
    }

    /**
     * 设置过滤器
     *
     * @param filters 过滤器列表
     */
    public void setFilters(List<Component> filters)
    {
        this.filters = filters;
    }

    /**
     * 添加轨道
     *
     * @param track 轨道
     */
    public void addTrack(ClipInfo track)
    {
        if (tracks == null)
        {
            tracks = new ArrayList<>();
        }
        tracks.add(track);
    }

    /**
     * 添加素材片段
     *
     * @param clip 片段
     */
    public void addClip(ClipInfo clip)
    {
        if (clip == null)
        {
            return;
        }
        if (clips == null)
        {
            clips = new ArrayList<>();
        }
        clips.add(clip);
    }

    /**
     * 删除素材片段
     *
     * @param clip 片段
     */
    public void removeClip(ClipInfo clip)
    {
        if (clip != null)
        {
            if (clips != null && clips.size() != 0)
            {
                // List.remove(Object) removes only the first element equal to clip.
                clips.remove(clip);
            }
        }
    }

    /**
     * 添加额外过滤器
     *
     * @param component 过滤器
     */
    public void addExtraFilter(Component component)
    {
        // Unlike the other add methods, this one skips the null check on the list and on the
        // argument, relying on the field's initializer.
        extraFilters.add(component);
    }

    /**
     * 设置贴纸会话
     *
     * @param stickerSession 贴纸会话
     */
    public void setStickerSession(Sticker stickerSession)
    {
        this.stickerSession = stickerSession;
    }

    /**
     * 添加过滤器
     *
     * @param component 过滤器
     */
    public void addFilter(Component component)
    {
        if (component == null)
        {
            return;
        }
        if (filters == null)
        {
            filters = new ArrayList<>();
        }
        filters.add(component);
    }

    /**
     * 删除指定位置的片段
     *
     * @param index 片段索引
     */
    public void removeClipAt(int index)
    {
        if (clips == null || clips.size() == 0)
        {
            return;
        }
        // An index outside the list is ignored rather than thrown.
        if (index < 0 || index >= clips.size())
        {
            return;
        }
        clips.remove(index);
    }

    /**
     * 添加贴纸
     *
     * @param sticker 贴纸
     */
    public void addSticker(TAVMovieSticker sticker)
    {
        if (sticker == null)
        {
            return;
        }
        if (stickers == null)
        {
            stickers = new ArrayList<>();
        }
        stickers.add(sticker);
    }

    /**
     * 设置贴纸处理器
     *
     * @param stickerProcessor 贴纸处理器
     */
    public void setStickerProcessor(Sticker stickerProcessor)
    {
        this.stickerProcessor = stickerProcessor;
    }

    /**
     * 应用贴纸
     *
     * @param compositionInfo 全局视觉效果
     */
    public void applyStickers(GlobalVisualEffect compositionInfo)
    {
        // Needs a non-empty sticker list and a sticker session. The session's render size is set
        // to the canvas before the StickerListEffect wrapping it is added to the given effect.
        if (stickers != null && stickers.size() > 0 && stickerSession != null)
        {
            List<TAVSticker> tavStickers = new ArrayList<>();
            for (TAVMovieSticker movieSticker : stickers)
            {
                // What ʿ() returns for each movie sticker is collected into the list handed on
                // below.
                tavStickers.add(movieSticker.ʿ());
            }
            stickerSession.setRenderSize(canvasSize);
            StickerListEffect stickerFilter = new StickerListEffect(stickerSession);
            compositionInfo.addStickerEffect(stickerFilter);

            // When looping, the stickers, together with the loop and mirror flags, go through the
            // effect; otherwise they are set directly on the session.
            if (loop)
            {
                stickerFilter.setStickers(tavStickers, loop, mirror);
            } else
            {
                stickerSession.setStickers(tavStickers);
            }
        }
    }

    /**
     * 提取过滤器
     *
     * @param clips 片段列表
     * @return 过滤器列表
     */
    public List<Component> extractFilters(List<ClipInfo> clips)
    {
        // The clips parameter, not the field, is read. A null list gives null, and null entries
        // are skipped.
        if (clips == null)
        {
            return null;
        }
        List<Component> extractedFilters = new ArrayList<>();
        for (ClipInfo segment : clips)
        {
            if (segment != null)
            {
                extractedFilters.add(segment.getComponent());
            }
        }
        return extractedFilters;
    }

    /**
     * 按时间将影片段分组，填充组内空白后写入构图信息。
     *
     * @param compositionInfo 构图信息
     * @param segments        影片段列表
     */
    public void groupSegments(SubtitleTarget compositionInfo, List<TAVMovieSegment> segments)
    {
        // With a null target or no segments, no channels are added.
        if (compositionInfo == null || segments == null || segments.size() == 0)
        {
            return;
        }

        //按照时间分组
        List<List<TAVMovieSegment>> row = new ArrayList<>();
        for (TAVMovieSegment movieSegment : segments)
        {
            // Stays true when no existing group took the segment, and a true value opens a new
            // group below.
            boolean groupFit = true;
            if (row.isEmpty())
            {
                List<TAVMovieSegment> newGroup = new ArrayList<>();
                newGroup.add(movieSegment);
                row.add(newGroup);
            } else
            {
                for (List<TAVMovieSegment> nodeSegments : row)
                {
                    TAVMovieSegment nodeMovieSegment = nodeSegments.get(nodeSegments.size() - 1);
                    // Greedy placement: the segment joins the first group whose last segment's
                    // range, from ˏ(), does not contain this segment's start. Example: A [0,5), B
                    // [3,8) and C [6,9). B overlaps A, so it opens a second group; C starts after
                    // A, so it joins A's group.
                    if (!nodeMovieSegment.ˏ().containsTime(movieSegment.ˏ().getStart()))
                    {
                        nodeSegments.add(movieSegment);
                        groupFit = false;
                        break;
                    }
                }
                //如果不能找到一个合适的分组，则重新建立分组。
                if (groupFit)
                {
                    List<TAVMovieSegment> newGroup = new ArrayList<>();
                    newGroup.add(movieSegment);
                    row.add(newGroup);
                }
            }
        }

        List<List<Component>> groups = new ArrayList<>();
        //填充空白区域
        for (List<TAVMovieSegment> nodeSegments : row)
        {
            List<Component> components = new ArrayList<>();
            for (int i = 0; i < nodeSegments.size(); i++)
            {
                TAVMovieSegment nodeMovieSegment = nodeSegments.get(i);
                if (i == 0)
                {
                    // A group whose first segment starts after zero gets a leading blank clip of
                    // exactly that start time.
                    if (nodeMovieSegment.ˏ().getStart().isGreaterThan(LayoutFlags.ZERO))
                    {
                        BlankClip blankClip = new BlankClip(nodeSegments.get(0).ˏ().getStart());
                        components.add(new Component(blankClip));
                    }
                    components.addAll(nodeMovieSegment.ʻ());
                } else
                {
                    TAVMovieSegment preMovieSegment = nodeSegments.get(i - 1);
                    // The gap from the previous segment's end to this start. In the example, C
                    // after A gives 6 minus 5, so a one-second blank. Overlaps give no blank.
                    LayoutFlags offset = nodeMovieSegment.ˏ().getStart().sub(preMovieSegment.ˏ().getEnd());
                    if (offset.isGreaterThan(LayoutFlags.ZERO))
                    {
                        BlankClip blankClip = new BlankClip(offset);
                        components.add(new Component(blankClip));
                    }
                    components.addAll(nodeMovieSegment.ʻ());
                }
            }
            groups.add(components);
        }
        for (List<Component> components : groups)
        {
            // The same component list object is added to both the video and the audio channel of
            // each group.
            compositionInfo.addVideoChannel(components);
            compositionInfo.addAudioChannel(components);
        }
    }

    public SubtitleTarget buildComposition()
    {
        // Each call builds a new target from the current state; nothing is cached between builds.
        SubtitleTarget compositionInfo = new SubtitleTarget();
        compositionInfo.setRenderSize(this.canvasSize);
        compositionInfo.setSelectedIndex(this.selectedIndex);

        //项目总时长。
        LayoutFlags totalDuration = new LayoutFlags(0);

        //视频处理
        if (resolver != null)
        {
            // totalDuration is the sum of ˈ() over every segment, whichever group the segment
            // landed in.
            List<TAVMovieSegment> shapeSegments = resolver.getSegments(clips);
            this.groupSegments(compositionInfo, shapeSegments);
            for (TAVMovieSegment shapeSegment : shapeSegments)
            {
                totalDuration = totalDuration.add(shapeSegment.ˈ());
            }
        } else
        {
            // Clip components come first, then extra filters, and the whole list is trimmed before
            // being added to both channels.
            List<Component> leftSegments = extractFilters(clips);
            if (leftSegments == null)
            {
                leftSegments = new ArrayList<>();
            }
            leftSegments.addAll(extraFilters);
            //根据修改器合并后的区间切割片段。
            leftSegments = TimelineUtils.trimClips(leftSegments, TimelineUtils.mergeRangesChecked(modifiers));
            compositionInfo.addVideoChannel(leftSegments);
            compositionInfo.addAudioChannel(leftSegments);
            for (Component segment : leftSegments)
            {
                totalDuration = totalDuration.add(segment.getDuration());
            }
        }

        //设置过滤器。
        compositionInfo.setFilterComponents(filters);

        //轨道设置，基础轨道置于首位。
        if (tracks == null)
        {
            // Replacing null here also stores the empty list in the field.
            tracks = new ArrayList<>();
        }
        List<ClipInfo> buildTracks = new ArrayList<>(tracks);
        if (baseTrack != null)
        {
            // Inserted into a copy, so the tracks field does not gain baseTrack again on each call.
            buildTracks.add(0, baseTrack);
        }

        if (buildTracks.isEmpty() == false)
        {
            List<Component> trackComponents = new ArrayList<>();
            for (ClipInfo trackTake : buildTracks)
            {
                TimeRange takeRange = trackTake.getResource().getTimeRange();
                // Each track's resource range is changed in place: it keeps its start and takes
                // the project's total length. For example, a start of 2 and a total of 30 give
                // start 2 with duration 30. This runs again on every build, and applies to
                // baseTrack too.
                trackTake.getResource().setTimeRange(new TimeRange(takeRange.getStart(), totalDuration));
                trackComponents.add(trackTake.getComponent());
            }
            compositionInfo.setTrackComponents(trackComponents);
        }

        //综合滤镜作用。
        GlobalVisualEffect globalVisualEffect = new GlobalVisualEffect();
        // Observers are wrapped into a new GlobalVisualEffect on each build, so removing one takes
        // effect at the next build.
        if (observers != null && observers.size() > 0)
        {
            for (EffectObserver globalVisualEffectObserver : observers)
            {
                if (globalVisualEffectObserver != null)
                {
                    globalVisualEffect.addEffect(globalVisualEffectObserver);
                }
            }
        }

        if (activeSticker != null && stickerProcessor != null)
        {
            // This effect goes straight onto the target, while the sticker list effect goes into
            // the global effect through applyStickers.
            stickerProcessor.setRenderSize(canvasSize);
            //贴纸信息。
            List<TAVSticker> stickerInfoList = new ArrayList<>();
            stickerInfoList.add(activeSticker.ʿ());
            stickerProcessor.setStickers(stickerInfoList);
            compositionInfo.addStickerEffect(new ActiveStickerEffect(stickerProcessor));
        }

        // Must run before setGlobalEffect, so that the sticker effect is already inside the global
        // effect when it is attached.
        this.applyStickers(globalVisualEffect);
        compositionInfo.setGlobalEffect(globalVisualEffect);
        return compositionInfo;
    }

    public void removeStickerById(String stickerId)
    {
        if (stickers != null && stickers.size() != 0)
        {
            TAVMovieSticker target = null;
            for (TAVMovieSticker sticker : stickers)
            {
                // Only the first sticker whose ˑˑ() value equals the id is removed; null entries
                // are skipped.
                if (sticker != null && sticker.ʿ().ˑˑ().equals(stickerId))
                {
                    target = sticker;
                    break;
                }
            }

            if (target != null)
            {
                stickers.remove(target);
            }
        }
    }

    public void removeSticker(TAVMovieSticker sticker)
    {
        if (sticker != null)
        {
            if (stickers != null && stickers.size() != 0)
            {
                stickers.remove(sticker);
            }
        }
    }

    /**
     * 移除观察者
     *
     * @param observer 观察者
     */
    public void removeObserver(EffectObserver.Listener observer)
    {
        // A null observer, or a null list, leaves the list unchanged; otherwise the first equal
        // entry is removed.
        if (observer == null)
        {
            return;
        }
        if (observers != null)
        {
            observers.remove(observer);
        }
    }

    public void addObserver(EffectObserver observer)
    {
        if (observer == null) return;
        if (observers == null)
        {
            observers = new ArrayList<>();
        }
        // Duplicates are detected with equals, so adding an observer twice keeps one entry.
        if (!observers.contains(observer))
        {
            observers.add(observer);
        }
    }

    public TAVMovieSticker findStickerById(String id)
    {
        if (stickers != null && stickers.size() != 0)
        {
            for (TAVMovieSticker sticker : stickers)
            {
                // Returns the first match, or null when none matches or the list is empty.
                if (sticker != null && sticker.ʿ().ˑˑ().equals(id))
                {
                    return sticker;
                }
            }
        }
        return null;
    }

    public void setResolver(MovieResolver resolver)
    {
        this.resolver = resolver;
    }
}
