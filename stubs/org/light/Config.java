// Stand-in for the Light SDK's org.light.Config: the names of the engine's configuration keys.
package org.light;

public class Config {

    public enum ConfigKeys {
        ResourceDir("resourceDir");

        private final String value;

        ConfigKeys(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
