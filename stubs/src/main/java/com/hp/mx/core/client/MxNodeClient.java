/* Stand-in for the host management server's MxNodeClient; not the product's code. */
package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

/** Hands out nodes; the stand-in locks none and authenticates no one. */
public class MxNodeClient {

    public MxNode getNode(MxObjectID id, boolean lock) throws MxUndefinedNodeException, MxNodeIsLockedException,
            MxFailedAuthenticationException, MxInvalidTransactionException {
        return MxNode.find("MxGUID", id.toString());
    }

    public MxNode getNodeByKey(int deviceKey, boolean lock) throws MxUndefinedNodeException {
        return MxNode.find("DEVICEKEY", Integer.valueOf(deviceKey));
    }
}
