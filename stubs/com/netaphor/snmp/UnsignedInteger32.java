// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** UnsignedInteger32 (syntax 0x47); SNMP4J sends it as a Gauge32. */
public class UnsignedInteger32 extends Variable {
    public UnsignedInteger32(long value) {
        super(0x47, new org.snmp4j.smi.UnsignedInteger32(value));
    }
}
