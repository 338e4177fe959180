/*
 * Keeps two same-size textures that take turns as render targets. acquireTexture hands out one
 * that is neither in use nor the latest, and commitTexture marks it filled and latest.
 * resolveOutput then picks what to show, and once both are filled it can return the latest alone
 * or multiply it into the other with GL blending. The expected order per frame is acquire, render,
 * commit, resolve.
 */
package bighead.gl;

import android.opengl.GLES20;

import mediaplayer.gl.GlUtils;
import app.effect.pipeline.TextureFramebuffer;
import app.effect.pipeline.TextureRenderer;

public class PingPongBuffer
{
    public TextureFramebuffer fbo;
    public int width;
    public int height;
    public TextureRenderer quadRenderer;
    public Slot[] slots;

    public PingPongBuffer(final int width, final int height) {
        this.slots = new Slot[2];
        this.width = width;
        this.height = height;
        this.slots[0] = this.createSlot();
        this.slots[1] = this.createSlot();
        this.fbo = new TextureFramebuffer(this.width, this.height);
        this.quadRenderer = new TextureRenderer();
    }

    private Slot createSlot() {
        final Slot slot = new Slot();
        slot.textureId = GlUtils.createTexture(this.width, this.height, true);
        return slot;
    }

    /**
     * Returns the first slot that is neither current nor handed out and clears its filled flag, so
     * resolveOutput ignores it until it is committed; returns 0 when both are taken.
     */
    public int acquireTexture() {
        for (final Slot slot : this.slots) {
            if (!slot.current && !slot.inUse) {
                slot.inUse = true;
                slot.filled = false;
                return slot.textureId;
            }
        }
        return 0;
    }

    public void release() {
        for (final Slot slot : this.slots) {
            if (slot != null) {
                slot.deleteTexture();
            }
        }
        if (this.quadRenderer != null) {
            this.quadRenderer.release();
        }
        if (this.fbo != null) {
            this.fbo.release();
        }
    }

    /**
     * n must come from acquireTexture, and a matching slot that was not acquired throws. Every
     * other slot loses current, so n becomes the only current one; an unknown n leaves no slot
     * current.
     */
    public void commitTexture(final int n) {
        for (final Slot slot : this.slots) {
            if (slot.textureId == n) {
                if (!slot.inUse) {
                    throw new RuntimeException("\u72b6\u6001\u9519\u8bef\u6216\u8005\u4f7f\u7528\u9519\u8bef...");
                }
                slot.inUse = false;
                slot.filled = true;
                slot.current = true;
            }
            else {
                slot.current = false;
            }
        }
    }

    /**
     * With one filled slot it returns that slot, and with none it returns 0. With both filled it
     * returns the current slot, unless b asks for the blended result.
     */
    public int resolveOutput(final boolean b) {
        if (this.slots[0].filled && !this.slots[1].filled) {
            return this.slots[0].textureId;
        }
        if (!this.slots[0].filled && this.slots[1].filled) {
            return this.slots[1].textureId;
        }
        if (!this.slots[0].filled) {
            return 0;
        }
        // After the loop n holds the slot that is not current and n2 the current one.
        int n = 0;
        int n2 = 0;
        for (int i = 0; i < this.slots.length; ++i) {
            if (this.slots[i].current) {
                n2 = i;
            }
            else {
                n = i;
            }
        }
        if (b) {
            // Blend the current slot over the other one and return the blended texture
            this.fbo.setOwnedTextureId(this.slots[n].textureId);
            this.fbo.attach();
            GLES20.glEnable(3042);
            GLES20.glBlendFunc(0, 768);
            this.quadRenderer.render(3553, this.slots[n2].textureId, null, null);
            GLES20.glDisable(3042);
            this.fbo.unbind();
            return this.slots[n].textureId;
        }
        return this.slots[n2].textureId;
    }

    public static class Slot
    {
        public int textureId;
        public boolean inUse;
        public boolean filled;
        public boolean current;

        public Slot() {
            this.textureId = 0;
            this.inUse = false;
        }

        /**
         * Deletes the GL texture but leaves textureId unchanged.
         */
        public void deleteTexture() {
            if (this.textureId != 0) {
                GLES20.glDeleteTextures(1, new int[] { this.textureId }, 0);
            }
        }
    }
}
