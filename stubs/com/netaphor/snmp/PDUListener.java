// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** Receives every answer (and a timeout as a null response) of an asynchronous request. */
public interface PDUListener {
    void onPDU(PDUEvent e);
}
