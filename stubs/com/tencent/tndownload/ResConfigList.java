// Stand-in for the resource download SDK (tndownload): ResConfigList, the server's answer to a
// resource config request.
package com.tencent.tndownload;

import java.util.ArrayList;

public class ResConfigList {

    public int ret;
    public ArrayList<ResConfig> resConfigs;
}
