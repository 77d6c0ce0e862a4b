// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** NULL (5) and the exception values noSuchObject (-128), noSuchInstance (-127), endOfMibView (-126). */
public class Null extends Variable {
    Null(int syntax) {
        super(syntax, new org.snmp4j.smi.Null());
    }

    public String toString() {
        return "null";
    }
}
