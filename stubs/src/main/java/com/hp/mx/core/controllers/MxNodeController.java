/* Stand-in for the host management server's MxNodeController; not the product's code. */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;

public class MxNodeController {
    private static MxNodeController defaultController = new MxNodeController();

    public static MxNodeController getDefaultControllerNoEx() {
        return defaultController;
    }

    public MxNode getReadOnlyNodeObject(int deviceKey) throws MxUndefinedNodeException {
        return MxNode.find("DEVICEKEY", Integer.valueOf(deviceKey));
    }

    /** Saves the node's enclosure name and attributes. */
    public void modifyNode(MxCoreTransaction transaction, MxNode node, boolean notify) {
        node.save();
    }
}
