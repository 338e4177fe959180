/* Stand-in for the Monet video post-processing SDK (not served by any registry): one named data slot of a net; the stand-in holds only its texture. */
package com.tencent.monet.core;

public class TPMonetData {
    public String mName = "";
    public TPMonetTexture mTexture = null;

    public TPMonetData() {
    }

    public TPMonetData(String name, TPMonetTexture texture) {
        this.mName = name;
        this.mTexture = texture;
    }
}
