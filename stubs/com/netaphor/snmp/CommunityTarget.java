// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

/** An SNMPv1/v2c target with its community. */
public class CommunityTarget extends Target {
    String community = "public";

    public void setCommunity(String community) {
        this.community = community;
    }
}
