/*
 * Transition that blends two frames by rendering them through a sticker. createSession wraps the
 * sticker in a session. On each call, apply draws both frames into new bitmaps, passes them to the
 * sticker as track items, then releases the renderer handle and recycles both bitmaps. It returns
 * the rendered bitmap as a frame, or frame1 unchanged when the sticker is null or renders nothing.
 */
package sticker.transition;

import app.media.core.Bitmap2;
import app.media.core.CompositeResult;
import app.media.core.LayoutFlags;
import app.media.render.ResourceHandle;
import app.compose.image.BitmapFactory2;
import app.compose.image.Frame2;
import app.player.detail.anim.RenderContext;
import app.compose.clip.transition.Transition;
import app.sticker.core.Sticker;
import app.sticker.render.StickerSession;
import app.sticker.layer.TrackItem;

import java.util.ArrayList;
import java.util.List;

public class StickerTransition implements Transition {

    public Sticker sticker;

    public StickerTransition(StickerSession sticker) {
        this.sticker = sticker;
    }

    @Override
    public String getName() {
        return "TAVStickerTransition";
    }

    @Override
    public TransitionSession createSession() {
        // Every session receives this same sticker instance, so release in any one session
        // releases the sticker for all of them.
        return new StickerTransitionSession(sticker);
    }

    @Override
    public LayoutFlags getDuration() {
        // Returns null, so callers must not rely on a duration from this transition.
        return null;
    }

    public class StickerTransitionSession implements TransitionSession{
        public Sticker sticker;
        public ResourceHandle resource;

        public StickerTransitionSession(Sticker sticker) {
            this.sticker = sticker;
        }

        @Override
        public Frame2 apply(Transition transition, Frame2 frame1, Frame2 frame2, float progress, RenderContext context) {
            if (sticker == null) return frame1;
            sticker.bindContext(context.getConfig());
            resource = context.getRenderer().getResourceHandle();
            List<TrackItem> tracks = new ArrayList<>();
            // frame2 becomes track 0 and frame1 becomes track 1; the sizes are cast to int and so
            // truncated.
            Bitmap2 bitmap2 = BitmapFactory2.create((int) frame2.getSize().width,(int) frame2.getSize().height);
            context.getRenderer().drawFrame(frame2,bitmap2);
            tracks.add(new TrackItem(bitmap2,0));
            Bitmap2 bitmap1 = BitmapFactory2.create((int)frame1.getSize().width,(int)frame1.getSize().height);
            context.getRenderer().drawFrame(frame1,bitmap1);
            tracks.add(new TrackItem(bitmap1,1));
            // The cast drops the fraction of progress, so 0.75 becomes 0.
            CompositeResult result = sticker.render((long)progress,tracks,resource.getHandle());
            resource.release();
            if (bitmap1 != null) bitmap1.recycle();
            if (bitmap2 != null) bitmap2.recycle();
            Frame2 texture = frame1;
            if (result != null){
                // Errors from the seek are printed and swallowed, so a valid result is still
                // returned.
                try {
                    if (result.isValid()) {
                        sticker.getSession().seek(1000L);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                Bitmap2 bitmap = result.getBitmap();
                texture = new Frame2(bitmap);
            }
            return texture;
        }

        @Override
        public void release() {
            // Sets the sticker to null after releasing it, so a later apply returns frame1
            // unchanged.
            if (resource != null) resource.release();
            if (sticker != null){
                sticker.release();
                sticker = null;
            }

        }
    }
}
