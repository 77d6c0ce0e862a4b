// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** Counter64 (syntax 0x46). */
public class Counter64 extends Variable {
    public Counter64(long value) {
        super(0x46, new org.snmp4j.smi.Counter64(value));
    }
}
