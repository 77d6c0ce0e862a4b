// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** One answer to an asynchronous request; the response is null when the request timed out. */
public class PDUEvent {
    private final PDU response;

    public PDUEvent(PDU response) {
        this.response = response;
    }

    public PDU getResponse() {
        return response;
    }
}
