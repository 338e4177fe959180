/*
 * Creates a GL framebuffer, with an optional depth renderbuffer and, in some constructors, a color
 * texture of the given size. Every constructor leaves framebuffer 0 bound. Before drawing, attach
 * must be called: it binds the framebuffer, sets the viewport and attaches the current texture and
 * depth buffer. The current texture can be swapped for another and later restored. release deletes
 * the objects, and it decides which textures to delete from initialTextureId and textureOwned.
 */
package app.effect.pipeline;

import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.opengl.GLES31;
import app.common.gl.TextureUtils;

import java.nio.Buffer;

public class TextureFramebuffer {
   public int framebufferId;
   public boolean hasDepthBuffer;
   public int height;
   /**
    * Holds the texture this object created, or 0 if it created none. restoreTexture returns to it,
    * and release deletes it even after a swap.
    */
   public int initialTextureId;
   public int renderbufferId;
   public int textureId;
   public int textureUnit;
   /**
    * Set by setOwnedTextureId and never cleared, not even by restoreTexture or setTextureId.
    */
   public boolean textureOwned;
   public int width;

   /**
    * With this overload, a depth renderbuffer is always created.
    */
   @TargetApi(18)
   public TextureFramebuffer(int width, int height, int textureUnit, boolean useTexStorage) {
      this(true, width, height, textureUnit, useTexStorage);
   }

   @TargetApi(18)
   public TextureFramebuffer(boolean withDepth, int width, int height, int textureUnit, boolean useTexStorage) {
      this.textureId = 0;
      this.initialTextureId = 0;
      this.textureUnit = 0;
      this.renderbufferId = 0;
      this.framebufferId = 0;
      this.hasDepthBuffer = true;
      this.textureOwned = false;
      this.width = width;
      this.height = height;
      // textureUnit goes straight to glActiveTexture, so callers pass the unit constant itself,
      // not a zero-based index.
      this.textureUnit = textureUnit;
      this.hasDepthBuffer = withDepth;
      int[] ids = new int[1];
      GLES20.glActiveTexture(textureUnit);
      this.textureId = TextureUtils.createTexture(3553);
      this.initialTextureId = this.textureId;
      // Immutable storage uses the GLES31 binding with a single level, so it needs a context that
      // supports that call. The other branch passes a null buffer, which allocates storage whose
      // contents stay undefined until drawn.
      if (useTexStorage) {
         // immutable RGBA8 storage
         GLES31.glTexStorage2D(3553, 1, 32856, width, height);
      } else {
         GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, (Buffer)null);
      }

      // linear filtering, clamp to edge
      GLES20.glTexParameterf(3553, 10241, 9729.0F);
      GLES20.glTexParameterf(3553, 10240, 9729.0F);
      GLES20.glTexParameteri(3553, 10242, 33071);
      GLES20.glTexParameteri(3553, 10243, 33071);
      // The texture is not attached here. attach does that on each call, so a texture swapped in
      // later is the one drawn into.
      GLES20.glGenFramebuffers(1, ids, 0);
      this.framebufferId = ids[0];
      GLES20.glBindFramebuffer(36160, this.framebufferId);
      if (withDepth) {
         // 16-bit depth renderbuffer
         GLES20.glGenRenderbuffers(1, ids, 0);
         this.renderbufferId = ids[0];
         GLES20.glBindRenderbuffer(36161, this.renderbufferId);
         GLES20.glRenderbufferStorage(36161, 33189, width, height);
      }

      // The texture and the renderbuffer are left bound. Only the framebuffer binding is reset.
      this.unbind();
   }

   public TextureFramebuffer(int width, int height, int textureUnit) {
      this(true, width, height, textureUnit);
   }

   /**
    * Same as the overload taking useTexStorage, but storage always comes from glTexImage2D.
    */
   public TextureFramebuffer(boolean withDepth, int width, int height, int textureUnit) {
      this.textureId = 0;
      this.initialTextureId = 0;
      this.textureUnit = 0;
      this.renderbufferId = 0;
      this.framebufferId = 0;
      this.hasDepthBuffer = true;
      this.textureOwned = false;
      this.width = width;
      this.height = height;
      this.textureUnit = textureUnit;
      this.hasDepthBuffer = withDepth;
      int[] ids = new int[1];
      GLES20.glActiveTexture(textureUnit);
      this.textureId = TextureUtils.createTexture(3553);
      this.initialTextureId = this.textureId;
      GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, (Buffer)null);
      GLES20.glTexParameterf(3553, 10241, 9729.0F);
      GLES20.glTexParameterf(3553, 10240, 9729.0F);
      GLES20.glTexParameteri(3553, 10242, 33071);
      GLES20.glTexParameteri(3553, 10243, 33071);
      GLES20.glGenFramebuffers(1, ids, 0);
      this.framebufferId = ids[0];
      GLES20.glBindFramebuffer(36160, this.framebufferId);
      if (withDepth) {
         GLES20.glGenRenderbuffers(1, ids, 0);
         this.renderbufferId = ids[0];
         GLES20.glBindRenderbuffer(36161, this.renderbufferId);
         GLES20.glRenderbufferStorage(36161, 33189, width, height);
      }

      this.unbind();
   }

   /**
    * No texture is created, so textureId, initialTextureId and textureUnit stay 0. A texture must
    * be supplied through setTextureId or setOwnedTextureId before attach.
    */
   public TextureFramebuffer(boolean withDepth, int width, int height) {
      this.textureId = 0;
      this.initialTextureId = 0;
      this.textureUnit = 0;
      this.renderbufferId = 0;
      this.framebufferId = 0;
      this.hasDepthBuffer = true;
      this.textureOwned = false;
      this.width = width;
      this.height = height;
      int[] ids = new int[1];
      GLES20.glGenFramebuffers(1, ids, 0);
      this.framebufferId = ids[0];
      GLES20.glBindFramebuffer(36160, this.framebufferId);
      this.hasDepthBuffer = withDepth;
      if (withDepth) {
         GLES20.glGenRenderbuffers(1, ids, 0);
         this.renderbufferId = ids[0];
         GLES20.glBindRenderbuffer(36161, this.renderbufferId);
         GLES20.glRenderbufferStorage(36161, 33189, width, height);
      }

      this.unbind();
   }

   /**
    * Like the overload above with withDepth true: a depth renderbuffer is always created and no
    * texture.
    */
   public TextureFramebuffer(int width, int height) {
      this.textureId = 0;
      this.initialTextureId = 0;
      this.textureUnit = 0;
      this.renderbufferId = 0;
      this.framebufferId = 0;
      this.hasDepthBuffer = true;
      this.textureOwned = false;
      this.width = width;
      this.height = height;
      int[] ids = new int[1];
      GLES20.glGenFramebuffers(1, ids, 0);
      this.framebufferId = ids[0];
      GLES20.glBindFramebuffer(36160, this.framebufferId);
      this.hasDepthBuffer = true;
      GLES20.glGenRenderbuffers(1, ids, 0);
      this.renderbufferId = ids[0];
      GLES20.glBindRenderbuffer(36161, this.renderbufferId);
      GLES20.glRenderbufferStorage(36161, 33189, width, height);
      this.unbind();
   }

   public void attach() {
      // The viewport uses the stored size. setSize can change that size without resizing the
      // texture or the renderbuffer.
      GLES20.glViewport(0, 0, this.width, this.height);
      GLES20.glBindFramebuffer(36160, this.framebufferId);
      GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textureId, 0);
      if (this.hasDepthBuffer) {
         GLES20.glFramebufferRenderbuffer(36160, 36096, 36161, this.renderbufferId);
      }

   }

   public int getHeight() {
      return this.height;
   }

   public int getTextureId() {
      return this.textureId;
   }

   public int getTextureUnit() {
      return this.textureUnit;
   }

   public int getWidth() {
      return this.width;
   }

   /**
    * The renderbuffer is deleted only when one was created. The texture created here and one given
    * through setOwnedTextureId are deleted; one given through setTextureId is left to its owner.
    */
   public void release() {
      int[] ids = new int[]{this.framebufferId};
      GLES20.glDeleteFramebuffers(1, ids, 0);
      if (this.hasDepthBuffer) {
         ids[0] = this.renderbufferId;
         GLES20.glDeleteRenderbuffers(1, ids, 0);
      }

      int texture = this.textureId;
      // Example: this object created texture 5. If owned texture 9 was set, release deletes 9 here
      // and 5 below. If unowned 9 was set, 9 is skipped and 5 is deleted below. After
      // restoreTexture, 5 is deleted here only.
      if (texture > 0 && (this.textureOwned || texture == this.initialTextureId)) {
         TextureUtils.deleteTexture(texture);
      }

      // The created texture is deleted here only when it is not the current one, so it is never
      // deleted twice.
      if (this.initialTextureId > 0 && this.initialTextureId != texture) {
         TextureUtils.deleteTexture(this.initialTextureId);
      }

   }

   public void restoreTexture() {
      // textureOwned keeps its value, so a later swap through setTextureId is still treated as
      // owned by release.
      this.textureId = this.initialTextureId;
   }

   public void setOwnedTextureId(int textureId) {
      this.textureOwned = true;
      this.textureId = textureId;
   }

   /**
    * Only the stored numbers change. The GL storage keeps the size it was created with.
    */
   public void setSize(int width, int height) {
      this.width = width;
      this.height = height;
   }

   public void setTextureId(int textureId) {
      // A texture given here is deleted by release only if textureOwned was already set.
      this.textureId = textureId;
   }

   public void unbind() {
      // Binds framebuffer 0, so later drawing goes to the default framebuffer.
      GLES20.glBindFramebuffer(36160, 0);
   }
}
