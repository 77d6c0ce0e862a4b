// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** Counter32 (syntax 0x41). */
public class Counter extends Variable {
    public Counter(long value) {
        super(0x41, new org.snmp4j.smi.Counter32(value));
    }
}
