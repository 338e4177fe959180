/*
 * Turns lyric text into a LyricInfo through parsers kept in the ParserFactory singleton, keyed by
 * parser class. registerParser stores an implementation; parse fetches the one for clazz, takes
 * its QRC or LRC reader, calls init with the content and then parse. The result is null for null
 * or empty content, for a result with no sentences, or when any exception is thrown, which is
 * logged.
 */
package app.lyric.parse;

import android.util.Log;

import app.lyric.model.LyricInfo;
import com.app.media.player.view.lyric.core.parse.ParserFactory;
import com.app.media.player.view.lyric.core.parse.parser.LrcParser;
import com.app.media.player.view.lyric.core.parse.parser.LyricParser;
import com.app.media.player.view.lyric.core.parse.reader.LyricReader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LyricParseHelper {
    public static final String TAG = "LyricParseHelper";

    public static final String LRC_FORMAT = "LRC";
    public static final String QRC_FORMAT = "QRC";

    public static <T extends LyricParser> void registerParser(@NonNull Class<T> parser, @NonNull T impl){
        ParserFactory.getInstance().register(parser, impl);
    }

    @Deprecated
    public static LyricInfo parse(final String content, boolean isQrc){
        // Uses the parser registered under LrcParser for both formats; isQrc still picks which
        // reader runs.
        return parse(LrcParser.class, content, isQrc);
    }

    public static <T extends LyricParser> LyricInfo parse(@NonNull Class<T> clazz, final @Nullable String content, boolean isQrc) {
        LyricInfo info = null;
        if (content != null && content.length() > 0) {
            LyricParser parser = ParserFactory.getInstance().getParser(clazz);
            try {
                if(isQrc){
                    LyricReader reader = parser.getQrcReader();
                    reader.init(content);
                    info = reader.parse();
                }else{
                    LyricReader reader = parser.getLrcReader();
                    reader.init(content);
                    info = reader.parse();
                }
                if(info == null || info.sentences.size() <= 0) {
                    info = null;
                }
            }catch(Exception e) {
                Log.e(TAG, "parse exception:", e);
                info = null;
            }
        }

        return info;
    }
}
