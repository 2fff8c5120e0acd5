// Stand-in for the runtime, which can't be had here: only the members that the tools call.
package com.ibm.rmi.util;

public class Version {

    public static String getBuildLevel() {
        return "runtime-stub";
    }

    public static short getVersionMajor() {
        return PartnerVersionUtil.ORB_MAJOR;
    }
}
