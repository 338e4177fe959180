/*
 * Wraps an AESticker as a filter that draws it onto frames. The setters stage face attributes,
 * input face data and detector parameters for the next render. The face attributes and face data
 * are passed through the sticker first when one is set, so set the sticker before them. render
 * then picks one of three sticker paths and uses whatever was staged. After clear, no path runs.
 */
package app.effect.pipeline;

import com.tencent.aekit.api.standard.filter.AESticker;
import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.ttpic.openapi.PTFaceAttr;
import app.effect.FaceData2;
import filter.BaseFilter2;
import app.media.core.filter.effect.AppliedEffect;
import core.detector.DetectorManager;

import java.util.List;

public class StickerFilter extends BaseFilter2 {
   public AESticker sticker = null;
   public FaceStickerRenderer renderer;
   public boolean enabled = false;
   public List<String> stickerNames;
   public FaceData2 inputFrame;
   public PTFaceAttr faceAttr;
   public DetectorManager renderParams;

   /**
    * enabled is set before the sticker. The renderer is always created here, so render's first
    * path has one.
    */
   public StickerFilter(AESticker sticker, boolean enabled) {
      super((String)null, (String)null);
      this.setEnabled(enabled);
      this.setSticker(sticker);
      this.renderer = new FaceStickerRenderer();
   }

   @Override
   public void apply() {
   }

   @Override
   public void clear() {
      // After this, isApplied returns false and render returns frames unchanged, because both
      // check sticker for null.
      this.sticker = null;
      this.renderer = null;
   }

   @Override
   public boolean isApplied() {
      AppliedEffect effect = this.sticker;
      boolean applied;
      if (effect != null) {
         applied = effect.isApplied();
      } else {
         applied = false;
      }

      return applied;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public void loadStickerNames(AESticker sticker) {
      // stickerNames is replaced only when both the sticker and its ʿʿ() result are non-null.
      // Otherwise the previous list is kept.
      if (sticker != null && sticker.ʿʿ() != null) {
         this.stickerNames = sticker.ʿʿ().ʽˑ();
      }
   }

   public boolean hasStickerNames() {
      List<String> names = this.stickerNames;
      boolean result;
      // A null list and an empty list both count as having no names.
      if (names != null && names.size() > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public void setFaceAttr(PTFaceAttr attr) {
      AESticker current = this.sticker;
      // With a sticker set, the stored value is what ʽ returns for attr. With none, attr is stored
      // as given, including null.
      if (current != null) {
         attr = current.ʽ(attr);
      }

      this.faceAttr = attr;
   }

   public void setInputFrame(FaceData2 data) {
      AESticker current = this.sticker;
      if (current != null) {
         data = current.ʼ(data);
      }

      this.inputFrame = data;
   }

   public void setRenderParams(DetectorManager params) {
      this.renderParams = params;
   }

   public void setSticker(AESticker sticker) {
      this.sticker = sticker;
   }

   @Override
   public Frame render(Frame frame) {
      // With no sticker or an invalid one, the input frame is returned untouched. Names are
      // reloaded on every render, so they follow the current sticker.
      if (this.sticker != null && this.sticker.isValid()) {
         this.loadStickerNames(this.sticker);
         AESticker current;
         // When ʻʾ() is true, the FaceStickerRenderer draws using the names just loaded. Otherwise
         // the enabled flag picks between the sticker's own ʼ and ʻ. Only the first two paths call
         // ʻᵢ() and pass the frame through ˈ first.
         if (this.sticker.ʻʾ()) {
            this.sticker.ʻᵢ();
            current = this.sticker;
            Frame input = frame;
            if (current != null) {
               input = current.ˈ(frame);
            }

            this.renderer.setStickerNames(this.stickerNames);
            frame = this.renderer.render(this.sticker, input, this.faceAttr, this.inputFrame, this.renderParams);
         } else if (this.isEnabled()) {
            this.sticker.ʻᵢ();
            current = this.sticker;
            Frame input = frame;
            if (current != null) {
               input = current.ˈ(frame);
            }

            frame = this.sticker.ʼ(input, this.faceAttr, this.inputFrame, this.renderParams);
         } else {
            frame = this.sticker.ʻ(frame, this.faceAttr, this.inputFrame, this.renderParams);
         }
      }

      return frame;
   }
}
