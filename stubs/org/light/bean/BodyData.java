// Stand-in for the Light SDK's org.light.bean.BodyData: the body detection result of one frame.
package org.light.bean;

public class BodyData {
}
