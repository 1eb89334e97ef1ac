/*
 * Shared integer constants: a device count, the NetBIOS port and a UDP timeout.
 */
package com.app.wifi;

public class Constant {

    public static final int COUNT = 255; //当前网络的设备数量
    public static final int NETBIOS_PORT = 137;//NETBIOS协议的端口号
    public static final int UPD_TIMEOUT = 500;//超时时间
}
