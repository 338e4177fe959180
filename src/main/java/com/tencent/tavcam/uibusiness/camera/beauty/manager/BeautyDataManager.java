/*
 * Keeps one process-wide static slot for each of five data factories: magic, beauty, body,
 * cosmetics and filter. Each getter returns the installed factory when its slot is set. Otherwise
 * it returns a new built-in default, whose methods return empty lists, a new blank MagicData, or
 * 0. Callers such as the beauty view models install replacements through the setters and read them
 * back through the getters. Passing null to a setter makes later getter calls fall back to the
 * default again.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.manager;

import android.content.Context;

import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyBodyData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.CategoryMetaData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.CosmeticData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.FilterData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.MagicData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.TAVBeautyRealConfig;
import com.tencent.tavcam.uibusiness.camera.beauty.factory.IBeautyBodyDataFactory;
import com.tencent.tavcam.uibusiness.camera.beauty.factory.IBeautyCosmeticsDataFactory;
import com.tencent.tavcam.uibusiness.camera.beauty.factory.IBeautyDataFactory;
import com.tencent.tavcam.uibusiness.camera.beauty.factory.IBeautyFilterDataFactory;
import com.tencent.tavcam.uibusiness.camera.beauty.factory.IMagicDataFactory;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 美颜数据管理者
 *
 */
public class BeautyDataManager {
    /**
     * These slots are public and shared process-wide; null in any slot means the matching getter
     * builds a built-in default instead.
     */
    public static IMagicDataFactory sMagicDataFactory;
    public static IBeautyDataFactory sBeautyDataFactory;
    public static IBeautyBodyDataFactory sBodyDataFactory;
    public static IBeautyCosmeticsDataFactory sCosmeticsDataFactory;
    public static IBeautyFilterDataFactory sFilterDataFactory;

    @NonNull
    public static IBeautyDataFactory getBeautyDataFactory() {
        // The fallback is built fresh on every call rather than cached, so two calls made while
        // nothing is installed return different objects.
        return sBeautyDataFactory != null ? sBeautyDataFactory : new BeautyDataFactoryImpl();
    }

    @NonNull
    public static IBeautyBodyDataFactory getBodyDataFactory() {
        return sBodyDataFactory != null ? sBodyDataFactory : new BeautyBodyDataFactoryImpl();
    }

    @NonNull
    public static IBeautyCosmeticsDataFactory getCosmeticsDataFactory() {
        return sCosmeticsDataFactory != null ? sCosmeticsDataFactory : new BeautyCosmeticsDataFactoryImpl();
    }

    @NonNull
    public static IBeautyFilterDataFactory getFilterDataFactory() {
        return sFilterDataFactory != null ? sFilterDataFactory : new BeautyFilterDataFactoryImpl();
    }

    /**
     * This getter never returns null either, because it follows the same set-or-default rule as
     * the annotated getters above.
     */
    public static IMagicDataFactory getMagicDataFactory() {
        return sMagicDataFactory != null ? sMagicDataFactory : new MagicDataFactoryImpl();
    }

    /**
     * Each setter overwrites the shared slot for every later caller, and null restores the
     * built-in fallback.
     */
    public static void setMagicDataFactory(IMagicDataFactory sMagicDataFactory) {
        BeautyDataManager.sMagicDataFactory = sMagicDataFactory;
    }

    public static void setBeautyDataFactory(IBeautyDataFactory sBeautyDataFactory) {
        BeautyDataManager.sBeautyDataFactory = sBeautyDataFactory;
    }

    public static void setBodyDataFactory(IBeautyBodyDataFactory sBodyDataFactory) {
        BeautyDataManager.sBodyDataFactory = sBodyDataFactory;
    }

    public static void setCosmeticsDataFactory(IBeautyCosmeticsDataFactory factory) {
        BeautyDataManager.sCosmeticsDataFactory = factory;
    }

    public static void setFilterDataFactory(IBeautyFilterDataFactory factory) {
        BeautyDataManager.sFilterDataFactory = factory;
    }

    public static final class MagicDataFactoryImpl implements IMagicDataFactory {
        /**
         * The private constructor means the default can only be obtained through the outer class's
         * getter.
         */
        private MagicDataFactoryImpl() {}

        @Override
        public final List<MagicData> createMagicListByCategory(String category) {
            return new ArrayList<>();
        }

        @Override
        public final List<CategoryMetaData> createCategoryMetaDataList() {
            // This default returns an empty CopyOnWriteArrayList rather than an ArrayList, so its
            // iterators work on a snapshot and do not fail if the list is changed during
            // iteration.
            return new CopyOnWriteArrayList<>();
        }

        @Override
        public final MagicData getMagicData(String id) {
            // It returns a new blank MagicData for any id, including null, and never returns null.
            return new MagicData();
        }
    }

    public static final class BeautyDataFactoryImpl implements IBeautyDataFactory {
        private BeautyDataFactoryImpl() {}

        @Override
        public final List<BeautyData> getData() {
            return new ArrayList<>();
        }

        @Override
        public final float getDefaultValue(TAVBeautyRealConfig.TYPE type) {
            // It returns 0 for every type, and BeautyViewModel uses this both as the preference
            // fallback and as each item's defaultValue.
            return 0f;
        }
    }

    public static final class BeautyBodyDataFactoryImpl implements IBeautyBodyDataFactory {
        private BeautyBodyDataFactoryImpl() {}

        @Override
        public final List<BeautyBodyData> getData(@NonNull Context context) {
            // The context is ignored by this default.
            return new ArrayList<>();
        }
    }

    public static final class BeautyCosmeticsDataFactoryImpl implements IBeautyCosmeticsDataFactory {
        private BeautyCosmeticsDataFactoryImpl() {}

        @Override
        public final List<CosmeticData> getData() {
            return new ArrayList<>();
        }
    }

    public static final class BeautyFilterDataFactoryImpl implements IBeautyFilterDataFactory {
        private BeautyFilterDataFactoryImpl() {}

        @Override
        public final List<FilterData> getData() {
            return new ArrayList<>();
        }
    }
}
