// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

import java.net.InetAddress;

/** IpAddress (syntax 0x40), also the address of a device. */
public class IpAddress extends Variable implements Address {
    public IpAddress(String address) {
        super(0x40, new org.snmp4j.smi.IpAddress(address));
    }

    IpAddress(InetAddress address) {
        super(0x40, new org.snmp4j.smi.IpAddress(address));
    }

    public InetAddress getInetAddress() {
        return ((org.snmp4j.smi.IpAddress) value).getInetAddress();
    }
}
