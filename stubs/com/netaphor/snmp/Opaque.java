// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** Opaque (syntax 0x44). */
public class Opaque extends OctetString {
    public Opaque(String value) {
        this(value.getBytes());
    }

    Opaque(byte[] value) {
        super(0x44, new org.snmp4j.smi.Opaque(value));
    }
}
