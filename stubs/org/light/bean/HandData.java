// Stand-in for the Light SDK's org.light.bean.HandData: the hand detection result of one frame.
package org.light.bean;

public class HandData {
}
