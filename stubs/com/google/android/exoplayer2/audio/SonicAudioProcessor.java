/* Stand-in for ExoPlayer 2.8's SonicAudioProcessor (no registry serves a version with these APIs). Time-scales
 * 16-bit PCM by linear resampling: the output lasts 1/speed of the input and its pitch follows the speed (the
 * callers always set pitch == speed); a separate pitch and output-rate conversion are kept as values only. */
package com.google.android.exoplayer2.audio;

import android.media.AudioFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class SonicAudioProcessor implements AudioProcessor {
    public static final float MAXIMUM_SPEED = 8.0f;
    public static final float MINIMUM_SPEED = 0.1f;
    public static final float MAXIMUM_PITCH = 8.0f;
    public static final float MINIMUM_PITCH = 0.1f;
    public static final int SAMPLE_RATE_NO_CHANGE = -1;

    private float speed = 1f;
    private float pitch = 1f;
    private int sampleRateHz = -1;
    private int channelCount = -1;
    private int outputSampleRateHz = SAMPLE_RATE_NO_CHANGE;
    private short[] pending = new short[0];
    private int pendingFrames;
    private double position;
    private ByteBuffer output = EMPTY_BUFFER;
    private boolean inputEnded;

    public float setSpeed(float speed) {
        this.speed = Math.max(MINIMUM_SPEED, Math.min(MAXIMUM_SPEED, speed));
        return this.speed;
    }

    public float setPitch(float pitch) {
        this.pitch = Math.max(MINIMUM_PITCH, Math.min(MAXIMUM_PITCH, pitch));
        return this.pitch;
    }

    public void setOutputSampleRateHz(int sampleRateHz) {
        outputSampleRateHz = sampleRateHz;
    }

    @Override
    public boolean configure(int sampleRateHz, int channelCount, int encoding) throws UnhandledFormatException {
        if (encoding != AudioFormat.ENCODING_PCM_16BIT || channelCount <= 0) {
            throw new UnhandledFormatException(sampleRateHz, channelCount, encoding);
        }
        boolean changed = this.sampleRateHz != sampleRateHz || this.channelCount != channelCount;
        this.sampleRateHz = sampleRateHz;
        this.channelCount = channelCount;
        return changed;
    }

    @Override
    public boolean isActive() {
        return Math.abs(speed - 1f) >= 0.01f || Math.abs(pitch - 1f) >= 0.01f;
    }

    @Override
    public int getOutputChannelCount() {
        return channelCount;
    }

    @Override
    public int getOutputEncoding() {
        return AudioFormat.ENCODING_PCM_16BIT;
    }

    @Override
    public int getOutputSampleRateHz() {
        return outputSampleRateHz == SAMPLE_RATE_NO_CHANGE ? sampleRateHz : outputSampleRateHz;
    }

    @Override
    public void queueInput(ByteBuffer buffer) {
        if (channelCount <= 0) {
            buffer.position(buffer.limit());
            return;
        }
        ByteBuffer in = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
        int samples = in.remaining() / 2;
        int frames = samples / channelCount;
        buffer.position(buffer.position() + frames * channelCount * 2);
        int needed = (pendingFrames + frames) * channelCount;
        if (pending.length < needed) {
            short[] grown = new short[Math.max(needed, pending.length * 2)];
            System.arraycopy(pending, 0, grown, 0, pendingFrames * channelCount);
            pending = grown;
        }
        in.asShortBuffer().get(pending, pendingFrames * channelCount, frames * channelCount);
        pendingFrames += frames;
        process();
    }

    private void process() {
        int maxOut = (int) ((pendingFrames - position) / speed) + 2;
        if (maxOut <= 0) {
            return;
        }
        ByteBuffer out = ByteBuffer.allocateDirect(maxOut * channelCount * 2).order(ByteOrder.LITTLE_ENDIAN);
        while (position + 1 < pendingFrames) {
            int i = (int) position;
            double frac = position - i;
            for (int c = 0; c < channelCount; c++) {
                int a = pending[i * channelCount + c];
                int b = pending[(i + 1) * channelCount + c];
                out.putShort((short) Math.round(a + (b - a) * frac));
            }
            position += speed;
        }
        int consumed = Math.min((int) position, pendingFrames);
        System.arraycopy(pending, consumed * channelCount, pending, 0, (pendingFrames - consumed) * channelCount);
        pendingFrames -= consumed;
        position -= consumed;
        out.flip();
        if (output.hasRemaining()) {
            ByteBuffer joined = ByteBuffer.allocateDirect(output.remaining() + out.remaining()).order(ByteOrder.LITTLE_ENDIAN);
            joined.put(output).put(out);
            joined.flip();
            output = joined;
        } else {
            output = out;
        }
    }

    @Override
    public void queueEndOfStream() {
        inputEnded = true;
    }

    @Override
    public ByteBuffer getOutput() {
        ByteBuffer result = output;
        output = EMPTY_BUFFER;
        return result;
    }

    @Override
    public boolean isEnded() {
        return inputEnded && !output.hasRemaining();
    }

    @Override
    public void flush() {
        pendingFrames = 0;
        position = 0;
        output = EMPTY_BUFFER;
        inputEnded = false;
    }

    @Override
    public void reset() {
        flush();
        speed = 1f;
        pitch = 1f;
        sampleRateHz = -1;
        channelCount = -1;
        outputSampleRateHz = SAMPLE_RATE_NO_CHANGE;
    }
}
