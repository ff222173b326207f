/* Stand-in for the host management server's MxObjSelections; not the product's code. */
package com.hp.mx.portal.core;

import java.util.Vector;

/** The objects selected in the portal session. */
public class MxObjSelections {
    private Vector nodes = new Vector();

    public Vector getNodes() {
        return nodes;
    }

    public void add(MxObj obj) {
        if (!nodes.contains(obj))
            nodes.add(obj);
    }
}
