/*
 * Plain holder for the device, OS and network strings that RongIMLib fills in.
 */
package io.rong.imlib;

public class DeviceInfos{
    public String manufacturer;
    public String model;
    public String osVersion;
    public String network;
    public String networkOperator;
}
