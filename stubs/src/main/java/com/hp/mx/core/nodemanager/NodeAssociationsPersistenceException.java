/* Stand-in for the host management server's NodeAssociationsPersistenceException; not the product's code. */
package com.hp.mx.core.nodemanager;

import com.hp.mx.exceptions.MxException;

public class NodeAssociationsPersistenceException extends MxException {
    public NodeAssociationsPersistenceException(String message) {
        super(message);
    }
}
