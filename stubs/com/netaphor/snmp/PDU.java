// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

import java.util.Vector;

/** A request or response: its bindings, error status and index, and (for a response) who answered. */
public class PDU {
    private static final String[] ERRORS = {"noError", "tooBig", "noSuchName", "badValue", "readOnly", "genErr",
        "noAccess", "wrongType", "wrongLength", "wrongEncoding", "wrongValue", "noCreation", "inconsistentValue",
        "resourceUnavailable", "commitFailed", "undoFailed", "authorizationError", "notWritable", "inconsistentName"};

    private final Vector<VariableBinding> bindings = new Vector<>();
    private int errorStatus;
    private int errorIndex;
    private Address peerAddress;

    /** Ignores null. */
    public void append(VariableBinding vb) {
        if (vb != null) bindings.addElement(vb);
    }

    public int length() {
        return bindings.size();
    }

    public VariableBinding getVariableBinding(int i) {
        return bindings.elementAt(i);
    }

    public VariableBinding[] getVariableBindingList() {
        return bindings.toArray(new VariableBinding[0]);
    }

    /** "noError" for 0, else the RFC 1905 name of the error status. */
    public String toStringErrorStatus() {
        return errorStatus >= 0 && errorStatus < ERRORS.length ? ERRORS[errorStatus] : "error" + errorStatus;
    }

    public Integer32 getErrorIndex() {
        return new Integer32(errorIndex);
    }

    public Address getPeerAddress() {
        return peerAddress;
    }

    /** A fresh SNMP4J PDU of this content (request id 0, so SNMP4J gives every send its own). */
    org.snmp4j.PDU toSnmp4j(int type) {
        org.snmp4j.PDU p = new org.snmp4j.PDU();
        p.setType(type);
        for (VariableBinding vb : getVariableBindingList()) {
            org.snmp4j.smi.OID oid = (org.snmp4j.smi.OID) vb.getOid().value;
            Variable v = vb.getVariable();
            p.add(v == null ? new org.snmp4j.smi.VariableBinding(oid) : new org.snmp4j.smi.VariableBinding(oid, v.value));
        }
        return p;
    }

    static PDU of(org.snmp4j.PDU r, org.snmp4j.smi.Address peer) {
        PDU p = new PDU();
        for (org.snmp4j.smi.VariableBinding b : r.getVariableBindings()) {
            VariableBinding vb = new VariableBinding();
            vb.setOid(new OID(b.getOid()));
            vb.setVariable(Variable.of(b.getVariable()));
            p.append(vb);
        }
        p.errorStatus = r.getErrorStatus();
        p.errorIndex = r.getErrorIndex();
        if (peer instanceof org.snmp4j.smi.IpAddress) {
            p.peerAddress = new IpAddress(((org.snmp4j.smi.IpAddress) peer).getInetAddress());
        }
        return p;
    }
}
