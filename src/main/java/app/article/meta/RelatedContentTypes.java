package app.article.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// 延伸阅读的资源类型
@Retention(RetentionPolicy.SOURCE)
public @interface RelatedContentTypes {
    // 普通文章
    String RELATE_NEWS = "relate_news";
    // 音频频道
    String AUDIO_CHANNEL = "audio_channel";
    //	播单专辑
    String AUDIO_PLAYLIST = "audio_playlist";
}
