// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** A value with its syntax code (the BER tag as a signed byte); it keeps the SNMP4J form to send. */
public abstract class Variable {
    private final int syntax;
    final org.snmp4j.smi.Variable value;

    Variable(int syntax, org.snmp4j.smi.Variable value) {
        this.syntax = syntax;
        this.value = value;
    }

    public int getSyntax() {
        return syntax;
    }

    public String toString() {
        return value.toString();
    }

    /** Converts a received SNMP4J value, by its syntax. */
    static Variable of(org.snmp4j.smi.Variable v) {
        switch (v.getSyntax()) {
            case 2: return new Integer32(v.toInt());
            case 3: return new BitString(((org.snmp4j.smi.OctetString) v).getValue());
            case 4: return new OctetString(((org.snmp4j.smi.OctetString) v).getValue());
            case 6: return new OID((org.snmp4j.smi.OID) v);
            case 0x40: return new IpAddress(((org.snmp4j.smi.IpAddress) v).getInetAddress());
            case 0x41: return new Counter(v.toLong());
            case 0x42: return new Gauge(v.toLong());
            case 0x43: return new TimeTicks(v.toLong());
            case 0x44: return new Opaque(((org.snmp4j.smi.OctetString) v).getValue());
            case 0x46: return new Counter64(v.toLong());
            default: return new Null((byte) v.getSyntax());
        }
    }
}
