/*
 * Immutable record of one cut: an id string, a clip resource, video settings and an optional audio
 * configuration. Instances come from the full constructor or the mask-based default constructor,
 * change only through copy or copy$default, and turn back into a MediaClipModel through
 * toMediaClip. equals, hashCode and toString cover all four fields, so two cuts with the same
 * content but different uuids are unequal.
 */
package g.p.h1.cut;

import com.tencent.weseevideo.model.resource.AudioConfigurationModel;
import com.tencent.weseevideo.model.resource.MediaClipModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CutModel {

    @NotNull
    public final String uuid;
    @NotNull
    public final ConfigNotifier clipResource;
    @NotNull
    public final CommentListCallback videoSettings;
    @Nullable
    public final AudioConfigurationModel audioModel;

    public CutModel(@NotNull String uuid, @NotNull ConfigNotifier clipResource, @NotNull CommentListCallback videoSettings,
                    @Nullable AudioConfigurationModel audioModel) {
        this.uuid = uuid;
        this.clipResource = clipResource;
        this.videoSettings = videoSettings;
        this.audioModel = audioModel;
    }

    // Default-argument constructor: mask bit 1 generates a random uuid, mask bit 8 drops the audio model.
    public CutModel(String uuid, ConfigNotifier clipResource, CommentListCallback videoSettings,
                    AudioConfigurationModel audioModel, int mask, DefaultConstructorMarker marker) {
        // With mask 1 the passed uuid is ignored, so each such cut gets its own id. With mask 8
        // the audio model becomes null even if one was passed.
        this((mask & 1) != 0 ? UUID.randomUUID().toString() : uuid, clipResource, videoSettings,
                (mask & 8) != 0 ? null : audioModel);
    }

    @NotNull
    public final MediaClipModel toMediaClip() {
        // Only the resource and the video settings are converted; the audio model is not passed to
        // the MediaClipModel.
        return new MediaClipModel(clipResource.toModel(), videoSettings.toModel(), null, null, null, null, 60, null);
    }

    @Nullable
    public final AudioConfigurationModel getAudioModel() {
        return audioModel;
    }

    @NotNull
    public final ConfigNotifier getClipResource() {
        return clipResource;
    }

    /**
     * Same value as getUuid; both read the uuid field.
     */
    @NotNull
    public final String getCutId() {
        return uuid;
    }

    @NotNull
    public final CommentListCallback getVideoSettings() {
        return videoSettings;
    }

    // Default-argument copy: every set mask bit keeps the current value of the matching field.
    public static CutModel copy$default(CutModel cutModel, String uuid, ConfigNotifier clipResource,
                                        CommentListCallback videoSettings, AudioConfigurationModel audioModel,
                                        int mask, Object marker) {
        // Bit 1 keeps uuid, 2 the clip resource, 4 the video settings and 8 the audio model. For
        // example, mask 13 replaces only the clip resource.
        return cutModel.copy((mask & 1) != 0 ? cutModel.uuid : uuid,
                (mask & 2) != 0 ? cutModel.clipResource : clipResource,
                (mask & 4) != 0 ? cutModel.videoSettings : videoSettings,
                (mask & 8) != 0 ? cutModel.audioModel : audioModel);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // The same reference is equal at once. Otherwise the other object must be a CutModel whose
        // four fields all match under Intrinsics.areEqual, which tolerates nulls.
        if (this != o) {
            if (o instanceof CutModel) {
                CutModel other = (CutModel) o;
                if (Intrinsics.areEqual((Object) uuid, (Object) other.uuid) && Intrinsics.areEqual(clipResource, other.clipResource)
                        && Intrinsics.areEqual(videoSettings, other.videoSettings) && Intrinsics.areEqual(audioModel, other.audioModel)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds uuid, resource, video settings and audio model in that order with multiplier 31. A
        // null field adds 0, so a cut without audio hashes as ((u*31+r)*31+v)*31.
        int result = (uuid != null ? uuid.hashCode() : 0) * 31;
        result = (result + (clipResource != null ? clipResource.hashCode() : 0)) * 31;
        result = (result + (videoSettings != null ? videoSettings.hashCode() : 0)) * 31;
        return result + (audioModel != null ? audioModel.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // Printed names differ from the fields: resource, videoConfiguration and
        // audioConfiguration stand for clipResource, videoSettings and audioModel.
        return "CutModelKt(uuid=" + uuid + ", resource=" + clipResource + ", videoConfiguration=" + videoSettings
                + ", audioConfiguration=" + audioModel + ")";
    }

    @NotNull
    public final CutModel copy(@NotNull String uuid, @NotNull ConfigNotifier clipResource, @NotNull CommentListCallback videoSettings, @Nullable AudioConfigurationModel audioModel) {
        // Always builds a new instance that stores the given references as they are.
        return new CutModel(uuid, clipResource, videoSettings, audioModel);
    }

    @NotNull
    public final String getUuid() {
        return uuid;
    }

    /**
     * Alias of getClipResource; both return the same field.
     */
    @NotNull
    public final ConfigNotifier getResource() {
        return clipResource;
    }

    @NotNull
    public final CommentListCallback getVideoConfiguration() {
        return videoSettings;
    }

    @Nullable
    public final AudioConfigurationModel getAudioConfiguration() {
        return audioModel;
    }
}
