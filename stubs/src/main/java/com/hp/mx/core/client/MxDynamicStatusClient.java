/* Stand-in for the host management server's MxDynamicStatusClient; not the product's code. */
package com.hp.mx.core.client;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;

public class MxDynamicStatusClient {

    /** The bubble-up status value of the node with the GUID. */
    public int getStatusValueForGuidString(String guid) throws MxUndefinedNodeException {
        return MxNode.find("MxGUID", guid).getOverallStatus().getStatusValue();
    }
}
