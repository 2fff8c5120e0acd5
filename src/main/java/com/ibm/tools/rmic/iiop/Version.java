package com.ibm.tools.rmic.iiop;

import com.ibm.rmi.util.PartnerVersionUtil;

public class Version {

    public static final String PROJECT_NAME = "IBM Compiler for RMI over IIOP";

    public static final String BUILD = getBuildId();

    /**
     * BUILD must be declared above, as this initializer may not read a later field.
     */
    public static final String FULL = PROJECT_NAME + " build " + BUILD;

    // WARNING: This value is set by the static initializer at load time.
    // ANYTHING YOU PUT IN THIS INITIALIZER MAY BE OVERRIDDEN!!!
    // Therefore, you should always test for null or "unknown"
    // and act accordingly.
    private static String runtimeBuildLevel = null;

    private static short runtimeVersionMajor = 0x00;
    private static short inlineVersionMajor = PartnerVersionUtil.ORB_MAJOR;

    static {
        try {
            // Probing by name first lets a missing runtime end in ClassNotFoundException, leaving
            // runtimeBuildLevel null so runtimeIsLoadable() returns false.
            Class.forName("com.ibm.rmi.util.Version");

            // getBuildLevel() may not exist in the runtime.

            try {
                runtimeBuildLevel = com.ibm.rmi.util.Version.getBuildLevel();
            } catch (java.lang.NoSuchMethodError me) {
                // A non-null "unknown" still makes runtimeIsLoadable() true.
                runtimeBuildLevel = "unknown";
            }

            try {
                // If this method is absent, the major version stays 0.
                runtimeVersionMajor = com.ibm.rmi.util.Version.getVersionMajor();
            } catch (java.lang.NoSuchMethodError me) {
                // do nothing
            }

        } catch (ClassNotFoundException e) {
            runtimeBuildLevel = null;
        }
    }

    private static String getBuildId() {
        return "orb626-20180201.00";
    }

    public static String asString() {
        return FULL;
    }

    public static String getBuildLevel() {
        return BUILD;
    }

    public static String getRuntimeBuildLevel() {
        return runtimeBuildLevel;
    }

    public static boolean runtimeIsLoadable() {
        return (runtimeBuildLevel != null);
    }

    public static boolean runtimeAndToolsAreCompatible() {
        // Only major versions are compared; the runtime side is 0 when its class or method is
        // missing.
        return (runtimeVersionMajor == inlineVersionMajor);
    }

    public static short getVersionMajor() {
        return inlineVersionMajor;
    }

    public static short getRuntimeVersionMajor() {
        return runtimeVersionMajor;
    }

    /**
     * Run this program to print out the build level
     */
    public static void main(String[] args) {
        System.out.println(FULL);
    }
}
