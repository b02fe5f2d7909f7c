// Stand-in for the management GUI framework's frame factory: it makes, and keeps, the KVM frame holder.
package com.nuova.centrale.core;

public class NuFrameFactory {
    public enum TYPE { KVM }

    private static final NuFrameFactory facade = new NuFrameFactory();
    private KvmFrameHolder kvmFrameHolder;

    public static NuFrameFactory getFacade() {
        return facade;
    }

    public KvmFrameHolder getKvmFrameHolder() {
        return kvmFrameHolder;
    }

    KvmFrameHolder newKvmFrameHolder() {
        kvmFrameHolder = new KvmFrameHolder();
        return kvmFrameHolder;
    }
}
