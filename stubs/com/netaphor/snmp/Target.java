// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** Where and how to send: address, SNMP version (0 v1, 1 v2c, 3 v3), retries and timeout in ms. */
public abstract class Target {
    Address address;
    int version;
    int retries;
    int timeout;

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
