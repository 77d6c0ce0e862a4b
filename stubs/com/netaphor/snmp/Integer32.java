// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** INTEGER (syntax 2). */
public class Integer32 extends Variable {
    public Integer32(int value) {
        super(2, new org.snmp4j.smi.Integer32(value));
    }

    public int getValue() {
        return value.toInt();
    }
}
