// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

import com.netaphor.snmp.usm.Authenticator;

/** An SNMPv3 user; only a holder here. */
public class UsmUser {
    private final String name;
    private final String authPassword;
    private final Authenticator authenticator;
    private final Object privacy;
    private final String privPassword;

    public UsmUser(String name, String authPassword, Authenticator authenticator, Object privacy, String privPassword) {
        this.name = name;
        this.authPassword = authPassword;
        this.authenticator = authenticator;
        this.privacy = privacy;
        this.privPassword = privPassword;
    }
}
