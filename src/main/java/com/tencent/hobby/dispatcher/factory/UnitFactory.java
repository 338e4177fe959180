package com.tencent.hobby.dispatcher.factory;

import com.tencent.hobby.dispatcher.DispatcherSystem;
import com.tencent.hobby.dispatcher.interface_.IUnitCreator;
import com.tencent.hobby.dispatcher.pojo.IntegratedUnit;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\bf\u0018\0 \u00022\u00020\u0001:\u0001\u0002\u00a8\u0006\u0003", d2 = {"Lcom/tencent/hobby/dispatcher/factory/UnitFactory;", "", "Factory", "dispatcher_release"}, k = 1, mv = {1, 1, 16})
public interface UnitFactory {
    public static final Factory FACTORY = Factory.$$INSTANCE;

    @Metadata(bv = {1, 0, 3}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0011\u0010\b\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\u0005H\u0086\u0002R*\u0010\u0003\u001a\u001e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00060\u0004j\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u0006`\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/tencent/hobby/dispatcher/factory/UnitFactory$Factory;", "", "()V", "mUnits", "Ljava/util/HashMap;", "", "Lcom/tencent/hobby/dispatcher/pojo/IntegratedUnit;", "Lkotlin/collections/HashMap;", "invoke", "name", "dispatcher_release"}, k = 1, mv = {1, 1, 16})
    public static final class Factory {
        public static final HashMap<String, IntegratedUnit> mUnits = new HashMap<>();
        public static final Factory $$INSTANCE = new Factory();

        @NotNull
        public final IntegratedUnit invoke(@NotNull String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            IntegratedUnit unit = mUnits.get(name);
            if (unit != null) {
                return unit;
            }
            IUnitCreator iUnitCreatorSCreator = DispatcherSystem.INSTANCE.getSCreator();
            if (iUnitCreatorSCreator == null) {
                throw new RuntimeException("业务层必须实现一个creator实例！");
            }
            IntegratedUnit integratedUnitCreateUnit = iUnitCreatorSCreator.createUnit(name);
            if (integratedUnitCreateUnit != null) {
                mUnits.put(name, integratedUnitCreateUnit);
                return integratedUnitCreateUnit;
            }
            throw new RuntimeException("Create unit fail！Please Check unit's name in your IUnitCreator.");
        }
    }
}
