// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** BIT STRING (syntax 3). */
public class BitString extends OctetString {
    @SuppressWarnings("deprecation")
    public BitString(byte[] value) {
        super(3, new org.snmp4j.smi.BitString());
        ((org.snmp4j.smi.OctetString) this.value).setValue(value);
    }
}
