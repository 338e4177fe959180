/*
 * An immutable record of a parent's eid, level and optional extra params, compared by value over
 * all three fields. The mask constructor and copy$default fill in masked arguments: the
 * constructor defaults the eid and the level, while copy$default takes masked fields from an
 * existing instance.
 */
package app.report;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * 上报时父级对象的信息
 */
public final class ParentParams {

    private final String parentEid;     //父对象的eid
    private final int level;            //父对象的层级
    private final Map<String, Object> params;       //父对象的额外参数

    public ParentParams(@NotNull String parentEid, int level, @Nullable Map<String, ? extends Object> params) {
        this.parentEid = parentEid;
        this.level = level;
        // Unchecked cast; the given map is stored by reference and may be null.
        this.params = (Map<String, Object>) params;
    }

    public ParentParams(String parentEid, int level, Map params, int mask, DefaultConstructorMarker marker) {
        // Mask bit 1 uses the eid "em_item_article" and bit 2 uses level 1; for example, mask 3
        // gives ("em_item_article", 1, params). params has no default.
        this((mask & 1) != 0 ? "em_item_article" : parentEid, (mask & 2) != 0 ? 1 : level, params);
    }

    @NotNull
    public final String getParentEid() {
        return this.parentEid;
    }

    public final int getLevel() {
        return this.level;
    }

    @Nullable
    public final Map<String, Object> getParams() {
        return this.params;
    }

    @NotNull
    public final String component1() {
        return this.parentEid;
    }

    public final int component2() {
        return this.level;
    }

    @Nullable
    public final Map<String, Object> component3() {
        return this.params;
    }

    @NotNull
    public final ParentParams copy(@NotNull String parentEid, int level, @Nullable Map<String, ? extends Object> params) {
        return new ParentParams(parentEid, level, params);
    }

    /**
     * Bit 1 keeps the eid, bit 2 the level and bit 4 the params from parentParams; for example,
     * mask 6 replaces only parentEid.
     */
    public static /* synthetic */ ParentParams copy$default(ParentParams parentParams, String parentEid, int level, Map params, int mask, Object marker) {
        if ((mask & 1) != 0) {
            parentEid = parentParams.parentEid;
        }
        if ((mask & 2) != 0) {
            level = parentParams.level;
        }
        if ((mask & 4) != 0) {
            params = parentParams.params;
        }
        return parentParams.copy(parentEid, level, params);
    }

    @Override
    @NotNull
    public String toString() {
        return "ParentParams(parentEid=" + this.parentEid + ", level=" + this.level + ", params=" + this.params + ")";
    }

    @Override
    public int hashCode() {
        String eid = this.parentEid;
        // hash = (eidHash*31 + level)*31 + mapHash, with 0 for a null field; for example, a null
        // eid, level 2 and null params give 62.
        int result = (eid != null ? eid.hashCode() : 0) * 31;
        int lvl = this.level;
        Map map = this.params;
        return (result + lvl) * 31 + (map != null ? map.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // The same reference is equal at once; otherwise all three fields must match, and null
        // maps count as equal.
        if (this != o) {
            if (o instanceof ParentParams) {
                ParentParams other = (ParentParams) o;
                if (Intrinsics.areEqual((Object) this.parentEid, (Object) other.parentEid) && this.level == other.level && Intrinsics.areEqual(this.params, other.params)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
