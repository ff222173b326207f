/* Stand-in for the host management server's MxNodeSecurityHandler; not the product's code. */
package com.hp.mx.nodesecurity;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.GlobalSettings;

public class MxNodeSecurityHandler {

    /** The node's own community string attribute, else the global one, else "public". */
    public static String getSnmpMonitorCommunityString(MxNode node) {
        String community = node.getClientAttribute("snmp.community");
        return community != null ? community : GlobalSettings.getProperty("snmp_read_community", "public");
    }
}
