/*
 * A mutable pair of booleans; the fields are public, so the getters and direct writes share the
 * same values.
 */
package download.state;

/**
 * 保存两个布尔标记的状态对象
 */
public class DownloadFlags {

        public boolean flagA;
        public boolean flagB;

        public DownloadFlags(boolean flagA, boolean flagB) {
            this.flagA = flagA;
            this.flagB = flagB;
        }

        public boolean getFlagA() {
            return flagA;
        }

        public boolean getFlagB() {
            return flagB;
        }
    }
