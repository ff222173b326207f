/* Stand-in for the host management server's SnmpProtocolDataHandler; not the product's code. */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;

/** SNMP access to the node being identified. */
public class SnmpProtocolDataHandler {
    public SnmpRequest snmpReq;

    public SnmpProtocolDataHandler(MxNode node) {
        snmpReq = new SnmpRequest(node);
    }

    /**
     * The number at "oid[id]": a get of that oid, or with exact false a get-next. -1 when the
     * agent has none.
     */
    public int getIntValueFromMib(String asn1Number, boolean exact) {
        snmpReq.setAsn1Numbers(asn1Number);
        if (exact)
            snmpReq.SnmpGet();
        else
            snmpReq.SnmpGetNext();
        int bracket = asn1Number.indexOf('[');
        int id = bracket < 0 ? 0 : Integer.parseInt(asn1Number.substring(bracket + 1, asn1Number.indexOf(']')));
        SnmpResponseVarBind varbind = snmpReq.getResponseVarbinds().findById(id);
        return varbind == null || varbind.isError() ? -1 : varbind.getIntValue();
    }
}
