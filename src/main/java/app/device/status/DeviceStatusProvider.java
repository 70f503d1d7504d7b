/*
 * Singleton holding two Kotlin Lazy delegates, one for a MemoryStatusUtil and one for a
 * DiskStatusUtil, each built by LazyFactory.lazy from its matching factory. The static block also
 * records property references for both accessors in kProperties. The getters read those
 * references, but the result comes only from the delegate's getValue.
 */
package app.device.status;

import app.device.util.DiskStatusUtil;
import app.device.util.MemoryStatusUtil;
import app.engage.core.LazyFactory;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;

/**
 * Provides lazily created memory and disk status utilities.
 */
public final class DeviceStatusProvider {

    /**
     * Index 0 describes memoryStatusUtil and index 1 describes diskStatusUtil; each getter reads
     * the entry at its own index.
     */
    public static final KProperty[] kProperties;

    public static final DeviceStatusProvider instance = new DeviceStatusProvider();

    public static final Lazy memoryStatusUtil$delegate;
    public static final Lazy diskStatusUtil$delegate;

    static {
        KProperty[] kPropertyArr = new KProperty[2];
        PropertyReference1Impl memoryStatusUtilProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DeviceStatusProvider.class), "memoryStatusUtil", "getMemoryStatusUtil()Lcom/draviria/joyride/device/util/MemoryStatusUtil;");
        Reflection.property1(memoryStatusUtilProperty);
        kPropertyArr[0] = memoryStatusUtilProperty;
        PropertyReference1Impl diskStatusUtilProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DeviceStatusProvider.class), "diskStatusUtil", "getDiskStatusUtil()Lcom/draviria/joyride/device/util/DiskStatusUtil;");
        Reflection.property1(diskStatusUtilProperty);
        kPropertyArr[1] = diskStatusUtilProperty;
        kProperties = kPropertyArr;

        // The delegates are set up after kProperties is filled, and both happen before any getter
        // can run.
        memoryStatusUtil$delegate = LazyFactory.lazy(MemoryStatusUtilFactory.instance);
        diskStatusUtil$delegate = LazyFactory.lazy(DiskStatusUtilFactory.instance);

    }

    public final MemoryStatusUtil getMemoryStatusUtil() {
        Lazy lazy = memoryStatusUtil$delegate;
        KProperty property = kProperties[0];
        // The cast holds because MemoryStatusUtilFactory.invoke returns a MemoryStatusUtil.
        return (MemoryStatusUtil) lazy.getValue();
    }

    public final DiskStatusUtil getDiskStatusUtil() {
        Lazy lazy = diskStatusUtil$delegate;
        KProperty property = kProperties[1];
        // The cast holds because DiskStatusUtilFactory.invoke returns a DiskStatusUtil.
        return (DiskStatusUtil) lazy.getValue();
    }
}
