// Stand-in for the Light SDK's org.light.bean.ArFrameInfo: one AR tracking frame.
package org.light.bean;

public class ArFrameInfo {
}
