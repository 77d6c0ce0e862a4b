// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** Gauge32 (syntax 0x42). */
public class Gauge extends Variable {
    public Gauge(long value) {
        super(0x42, new org.snmp4j.smi.Gauge32(value));
    }
}
