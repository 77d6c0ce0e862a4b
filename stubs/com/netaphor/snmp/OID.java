// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** OBJECT IDENTIFIER (syntax 6); prints dotted decimal without a leading dot. */
public class OID extends Variable {
    public OID(String oid) {
        this(parse(oid));
    }

    OID(org.snmp4j.smi.OID oid) {
        super(6, oid);
    }

    private static org.snmp4j.smi.OID parse(String oid) {
        try {
            return new org.snmp4j.smi.OID(oid);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("bad OID: " + oid);
        }
    }

    public int length() {
        return ((org.snmp4j.smi.OID) value).size();
    }

    public String toString() {
        return ((org.snmp4j.smi.OID) value).toDottedString();
    }
}
