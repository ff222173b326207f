/* Stand-in for the host management server's MxObj; not the product's code. */
package com.hp.mx.portal.core;

import com.hp.mx.core.nodemanager.MxNode;

/** A selected object; two are equal when they hold the same node. */
public class MxObj {
    private MxNode node;

    public MxObj(MxNode node) {
        this.node = node;
    }

    public boolean equals(Object other) {
        return other instanceof MxObj && node.equals(((MxObj)other).node);
    }

    public int hashCode() {
        return node.hashCode();
    }
}
