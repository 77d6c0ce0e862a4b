// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** Where a request goes or an answer came from. */
public interface Address {
}
