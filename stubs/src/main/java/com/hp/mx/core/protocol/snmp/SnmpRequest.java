/* Stand-in for the host management server's SnmpRequest; not the product's code. */
package com.hp.mx.core.protocol.snmp;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * An SNMP request to a device. The devices' agents are rows of the snmp table (address, oid,
 * value); get and get-next answer from the rows of the request's device address in numeric OID
 * order, with an error varbind where there is no such row.
 */
public class SnmpRequest {
    private String deviceAddress;
    /** Entries {oid, id}. */
    private Vector varbinds = new Vector();
    private SnmpResponse response = new SnmpResponse();

    public SnmpRequest() {
    }

    public SnmpRequest(MxNode node) {
        deviceAddress = node.getWorkingAddress();
    }

    public void setDeviceAddress(String deviceAddress) { this.deviceAddress = deviceAddress; }

    /** The stand-in's agents answer at once and take any community, so these settings change nothing. */
    public void setCommunityName(String communityName) { }
    public void setTimeout(String timeout) { }
    public void setNumberOfRetries(String numberOfRetries) { }

    /** Takes "oid[id],oid[id]"; an oid without an index is varbind 0. */
    public void setAsn1Numbers(String numbers) {
        varbinds.clear();
        String[] items = numbers.split(",");
        for (int i = 0; i < items.length; i++) {
            String item = items[i].trim();
            int bracket = item.indexOf('[');
            if (bracket < 0)
                addSnmpGetVarbind(item, "0");
            else
                addSnmpGetVarbind(item.substring(0, bracket), item.substring(bracket + 1, item.indexOf(']')));
        }
    }

    public void addSnmpGetVarbind(String oid, String id) {
        varbinds.add(new String[] {oid, id});
    }

    public void clearSnmpReqInfo() {
        varbinds.clear();
    }

    public void SnmpGet() {
        send(false);
    }

    public void SnmpGetNext() {
        send(true);
    }

    public SnmpResponse getResponseVarbinds() {
        return response;
    }

    private void send(boolean next) {
        List<Object[]> rows = new ArrayList<Object[]>(DatabaseManager.getDefaultDatabase().query("SELECT Oid, Val FROM snmp WHERE Address = ?", deviceAddress));
        Collections.sort(rows, new Comparator<Object[]>() {
            public int compare(Object[] a, Object[] b) {
                return compareOids((String)a[0], (String)b[0]);
            }
        });
        response = new SnmpResponse();
        for (Iterator iter = varbinds.iterator(); iter.hasNext();) {
            String[] varbind = (String[])iter.next();
            SnmpResponseVarBind answer = new SnmpResponseVarBind(Integer.parseInt(varbind[1]), null, null);
            for (Object[] row : rows) {
                int order = compareOids((String)row[0], varbind[0]);
                if (next ? order > 0 : order == 0) {
                    answer = new SnmpResponseVarBind(answer.getId(), (String)row[0], (String)row[1]);
                    break;
                }
            }
            response.add(answer);
        }
    }

    static int compareOids(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            int order = Long.compare(Long.parseLong(x[i]), Long.parseLong(y[i]));
            if (order != 0)
                return order;
        }
        return Integer.compare(x.length, y.length);
    }
}
