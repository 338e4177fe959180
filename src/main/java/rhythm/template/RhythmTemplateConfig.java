/*
 * Carries the effect source, apply type, folder, face-info source and minimum duration that
 * RhythmTemplate's constructor copies.
 */
package rhythm.template;

import com.tencent.autotemplate.model.rhythm.TAVRhythmEffects;

import app.template.face.FaceInfoSource;

public class RhythmTemplateConfig {
    public TAVRhythmEffects rhythmEffects;
    public int applyType;
    public String folder;
    public FaceInfoSource faceInfoSource;
    public long minDuration;
}
