// Stand-in for the runtime, which can't be had here: only the member that the tools read.
package com.ibm.rmi.util;

public class PartnerVersionUtil {

    public static final short ORB_MAJOR = 0x06;
}
