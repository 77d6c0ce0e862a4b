// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp.usm;

/** An SNMPv3 authentication protocol; only a holder here. */
public class Authenticator {
}
