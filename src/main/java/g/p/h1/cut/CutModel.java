package g.p.h1.cut;

import com.tencent.weseevideo.model.resource.AudioConfigurationModel;
import com.tencent.weseevideo.model.resource.MediaClipModel;

import j.k2.v.f0;
import j.k2.v.u;

import java.util.UUID;

import m.e.a.d_2;
import m.e.a.e_2;

/**
 * Immutable clip entry made of a uuid, a clip resource, video settings and an optional audio
 * model. Equality and hash cover all four fields.
 */
public final class CutModel {

    @d_2
    public final String uuid;
    @d_2
    public final ConfigNotifier clipResource;
    @d_2
    public final CommentListCallback videoSettings;
    @e_2
    public final AudioConfigurationModel audioModel;

    public CutModel(@d_2 String uuid, @d_2 ConfigNotifier clipResource, @d_2 CommentListCallback videoSettings,
                    @e_2 AudioConfigurationModel audioModel) {
        this.uuid = uuid;
        this.clipResource = clipResource;
        this.videoSettings = videoSettings;
        this.audioModel = audioModel;
    }

    // Default-argument constructor: mask bit 1 generates a random uuid, mask bit 8 drops the audio model.
    public CutModel(String uuid, ConfigNotifier clipResource, CommentListCallback videoSettings,
                    AudioConfigurationModel audioModel, int mask, u marker) {
        // Bits 2 and 4 are never checked, so clipResource and videoSettings always pass through as
        // given.
        this((mask & 1) != 0 ? UUID.randomUUID().toString() : uuid, clipResource, videoSettings,
                (mask & 8) != 0 ? null : audioModel);
    }

    @d_2
    public final MediaClipModel toMediaClip() {
        // Only the resource and the video settings are converted. The audio model is not passed,
        // so the result carries no audio from this entry.
        return new MediaClipModel(clipResource.toModel(), videoSettings.toModel(), null, null, null, null, 60, null);
    }

    @e_2
    public final AudioConfigurationModel getAudioModel() {
        return audioModel;
    }

    @d_2
    public final ConfigNotifier getClipResource() {
        return clipResource;
    }

    /**
     * getCutId and getUuid return the same field. So do getClipResource and getResource,
     * getVideoSettings and getVideoConfiguration, and getAudioModel and getAudioConfiguration.
     */
    @d_2
    public final String getCutId() {
        return uuid;
    }

    @d_2
    public final CommentListCallback getVideoSettings() {
        return videoSettings;
    }

    // Default-argument copy: every set mask bit keeps the current value of the matching field.
    public static CutModel copy$default(CutModel cutModel, String uuid, ConfigNotifier clipResource,
                                        CommentListCallback videoSettings, AudioConfigurationModel audioModel,
                                        int mask, Object marker) {
        // Example: mask 13 (1 + 4 + 8) keeps uuid, videoSettings and audioModel and replaces only
        // clipResource.
        return cutModel.copy((mask & 1) != 0 ? cutModel.uuid : uuid,
                (mask & 2) != 0 ? cutModel.clipResource : clipResource,
                (mask & 4) != 0 ? cutModel.videoSettings : videoSettings,
                (mask & 8) != 0 ? cutModel.audioModel : audioModel);
    }

    @Override
    public boolean equals(@e_2 Object o) {
        // Identity match returns true at once; otherwise all four fields are compared through
        // f0.ʻ.
        if (this != o) {
            if (o instanceof CutModel) {
                CutModel other = (CutModel) o;
                if (f0.ʻ((Object) uuid, (Object) other.uuid) && f0.ʻ(clipResource, other.clipResource)
                        && f0.ʻ(videoSettings, other.videoSettings) && f0.ʻ(audioModel, other.audioModel)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The fields are folded in declaration order with multiplier 31, and a null field adds 0.
        // Reordering the fields changes every hash.
        int result = (uuid != null ? uuid.hashCode() : 0) * 31;
        result = (result + (clipResource != null ? clipResource.hashCode() : 0)) * 31;
        result = (result + (videoSettings != null ? videoSettings.hashCode() : 0)) * 31;
        return result + (audioModel != null ? audioModel.hashCode() : 0);
    }

    @Override
    @d_2
    public String toString() {
        // The labels follow the getter names resource, videoConfiguration and audioConfiguration,
        // not the field names.
        return "CutModelKt(uuid=" + uuid + ", resource=" + clipResource + ", videoConfiguration=" + videoSettings
                + ", audioConfiguration=" + audioModel + ")";
    }

    @d_2
    public final CutModel copy(@d_2 String uuid, @d_2 ConfigNotifier clipResource, @d_2 CommentListCallback videoSettings, @e_2 AudioConfigurationModel audioModel) {
        return new CutModel(uuid, clipResource, videoSettings, audioModel);
    }

    @d_2
    public final String getUuid() {
        return uuid;
    }

    @d_2
    public final ConfigNotifier getResource() {
        return clipResource;
    }

    @d_2
    public final CommentListCallback getVideoConfiguration() {
        return videoSettings;
    }

    @e_2
    public final AudioConfigurationModel getAudioConfiguration() {
        return audioModel;
    }
}
