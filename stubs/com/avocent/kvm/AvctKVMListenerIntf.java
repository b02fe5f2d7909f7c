// Stand-in for the remote KVM viewer's listener interface: the four calls the viewer makes to its host.
package com.avocent.kvm;

public interface AvctKVMListenerIntf {
    boolean canKVMWindowClose();

    void privChanged(boolean aInIsReadOnly);

    String[] getTempUserCredentials();

    void frameCreated();
}
