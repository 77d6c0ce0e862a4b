// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** An SNMPv3 target; only a holder here (sends to it fail). */
public class SecureTarget extends Target {
    private final byte[] engineId;
    private final UsmUser user;

    public SecureTarget(Address address, byte[] engineId, UsmUser user) {
        setAddress(address);
        this.engineId = engineId;
        this.user = user;
    }
}
