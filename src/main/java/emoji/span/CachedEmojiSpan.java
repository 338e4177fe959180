/*
 * Adds a shared bitmap cache, keyed by the emoji name, to AsyncImageSpan. On a cache hit,
 * getDrawable wraps the cached bitmap in a new size-by-size drawable without decoding and never
 * starts the parent's load. On a miss, the parent's placeholder and one-time decode apply.
 * onBitmapDecoded stores the decoded result under the same key, so later spans for that emoji find
 * it in the cache.
 */
package emoji.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.tencent.news.system.Application;

import emoji.resource.EmojiFileUtils;
import app.emoji.gifcache.BitmapCache;

import java.io.File;

/**
 * 带缓存的EmojiSpan
 * 解码后的图片首先被存入缓存，再使用
 */
public class CachedEmojiSpan extends AsyncImageSpan{

    public String emojiKey;

    /**
     * @param nameKey 表情图片对应的nameKey
     */
    public CachedEmojiSpan(Context context,String nameKey, int size, UpdateListener updateListener) {
        // The image is loaded from the emoji file of nameKey, with the empty emoji as placeholder.
        super(context, Uri.fromFile(new File(EmojiFileUtils.getImagePath(nameKey))), size, updateListener);
        this.emojiKey = nameKey;
    }

    @Override
    public Drawable getDrawable() {
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(emojiKey);
        if(bitmap != null){
            Drawable drawable = new BitmapDrawable(Application.getInstance().getResources(), bitmap);
            drawable.setBounds(0, 0, size, size);
            return drawable;
        }else{
            return super.getDrawable();
        }
    }

    @Override
    public void onBitmapDecoded(Bitmap bitmap) {
        super.onBitmapDecoded(bitmap);
        //缓存图片
        BitmapCache.getInstance().putBitmap(emojiKey, bitmap);
    }
}
