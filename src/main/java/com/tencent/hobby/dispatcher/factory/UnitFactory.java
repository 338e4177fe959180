package com.tencent.hobby.dispatcher.factory;

import com.tencent.hobby.dispatcher.DispatcherSystem;
import com.tencent.hobby.dispatcher.interface_.IUnitCreator;
import com.tencent.hobby.dispatcher.pojo.IntegratedUnit;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public interface UnitFactory {
    public static final Factory FACTORY = Factory.$$INSTANCE;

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
