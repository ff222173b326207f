/* Stand-in for the host management server's MgmtProtoType_t; not the product's code. */
package com.hp.mx.core.nodemanager;

/** A protocol a node supports; the node's Protocols column lists the names. */
public enum MgmtProtoType_t {
    SNMP_PROTO("SNMP");

    private final String protocolName;

    MgmtProtoType_t(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getProtocolName() {
        return protocolName;
    }
}
