// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** An OID with its value (null until set). */
public class VariableBinding {
    private OID oid;
    private Variable variable;

    public void setOid(OID oid) {
        this.oid = oid;
    }

    public OID getOid() {
        return oid;
    }

    public void setVariable(Variable variable) {
        this.variable = variable;
    }

    public Variable getVariable() {
        return variable;
    }

    public int getSyntax() {
        return variable.getSyntax();
    }
}
