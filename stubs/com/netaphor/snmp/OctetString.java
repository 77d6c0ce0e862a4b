// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** OCTET STRING (syntax 4); prints as its bytes read as text. */
public class OctetString extends Variable {
    public OctetString(byte[] value) {
        this(4, new org.snmp4j.smi.OctetString(value));
    }

    public OctetString(String value) {
        this(value.getBytes());
    }

    OctetString(int syntax, org.snmp4j.smi.OctetString value) {
        super(syntax, value);
    }

    public byte[] getValue() {
        return ((org.snmp4j.smi.OctetString) value).getValue();
    }

    public String toString() {
        return new String(getValue());
    }
}
