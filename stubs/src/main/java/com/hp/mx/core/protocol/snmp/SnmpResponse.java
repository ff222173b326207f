/* Stand-in for the host management server's SnmpResponse; not the product's code. */
package com.hp.mx.core.protocol.snmp;

import java.util.Iterator;
import java.util.Vector;

public class SnmpResponse {
    private Vector varbinds = new Vector();

    void add(SnmpResponseVarBind varbind) {
        varbinds.add(varbind);
    }

    public SnmpResponseVarBind findById(int id) {
        for (Iterator iter = varbinds.iterator(); iter.hasNext();) {
            SnmpResponseVarBind varbind = (SnmpResponseVarBind)iter.next();
            if (varbind.getId() == id)
                return varbind;
        }
        return null;
    }
}
