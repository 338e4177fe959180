// Stand-in for the Light SDK's org.light.ClipAsset: a user media clip handed to a template slot.
package org.light;

public class ClipAsset {
}
