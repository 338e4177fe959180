// Stand-in for the GYAI face SDK's com.gyailib.library.SDKModelConfig: where the face models are.
package com.gyailib.library;

import java.util.HashMap;

public class SDKModelConfig {
    public HashMap<String, String> modelPaths;
}
