// Stand-in for the management GUI framework's common names.
package com.nuova.centrale.core;

public class SamCommon {
    /** The system property that tells the framework it runs as the KVM application. */
    public static final String KVM_APPLICATION = "kvm.application";
}
