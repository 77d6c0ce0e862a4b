// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** TimeTicks (syntax 0x43); prints as the plain number of ticks. */
public class TimeTicks extends Variable {
    public TimeTicks(long value) {
        super(0x43, new org.snmp4j.smi.TimeTicks(value));
    }

    public String toString() {
        return Long.toString(value.toLong());
    }
}
