/* Stand-in for the host management server's MxNode; not the product's code. */
package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A managed node: a row of the devices table and its rows in device_attributes (client and
 * software attributes share that table). save() writes the enclosure name and the attributes back.
 */
public class MxNode {
    private static final String COLUMNS = "DEVICEKEY, MxGUID, Name, fulldnsname, DeviceType, SubTypes, SerialNumber, Model, ProductId, "
            + "WorkingAddress, IPAddresses, SysROMVersion, TotalMemory, Status, Protocols, SnmpTimeout, SnmpRetry, EnclosureName";

    private Object[] row;
    private HashMap attributes = new HashMap();

    private MxNode(Object[] row) {
        this.row = row;
        for (Object[] attribute : DatabaseManager.getDefaultDatabase().query("SELECT Name, AttrValue FROM device_attributes WHERE DEVICEKEY = ?", row[0]))
            attributes.put(attribute[0], attribute[1]);
    }

    /** The node whose column (DEVICEKEY or MxGUID) holds the value. */
    public static MxNode find(String column, Object value) throws MxUndefinedNodeException {
        List<Object[]> rows = DatabaseManager.getDefaultDatabase().query("SELECT " + COLUMNS + " FROM devices WHERE " + column + " = ?", value);
        if (rows.isEmpty())
            throw new MxUndefinedNodeException("No node with " + column + " " + value);
        return new MxNode(rows.get(0));
    }

    public void save() {
        DatabaseManager db = DatabaseManager.getDefaultDatabase();
        db.update("UPDATE devices SET EnclosureName = ? WHERE DEVICEKEY = ?", row[17], row[0]);
        for (Object name : attributes.keySet())
            db.update("MERGE INTO device_attributes (DEVICEKEY, Name, AttrValue) KEY (DEVICEKEY, Name) VALUES (?, ?, ?)", row[0], name, attributes.get(name));
    }

    private String text(int column) {
        return (String)row[column];
    }

    private int number(int column) {
        return row[column] == null ? 0 : ((Number)row[column]).intValue();
    }

    public int getDeviceKey() {
        return number(0);
    }

    public int getKey() {
        return getDeviceKey();
    }

    public MxGUID getGUID() {
        return new MxGUID(text(1));
    }

    public MxObjectID getObjectID() {
        return new MxObjectID(getGUID());
    }

    public String getNameString() {
        return text(2);
    }

    public String getDeviceName() {
        return text(2);
    }

    public String getDeviceNameStandard() {
        return text(2);
    }

    /** The DNS name the node was discovered by, else its name. */
    public String getDiscoveredName() {
        return text(3) != null ? text(3) : text(2);
    }

    public String getHostName() {
        return text(3);
    }

    public String getDeviceType() {
        return text(4);
    }

    public List getDeviceSubTypes() {
        return text(5) == null ? new ArrayList() : new ArrayList(Arrays.asList(text(5).split(",")));
    }

    public String getSerialNumber() {
        return text(6);
    }

    public String getModel() {
        return text(7);
    }

    /** An unset product id is empty text, as the host's node gives it. */
    public String getProductId() {
        return text(8) == null ? "" : text(8);
    }

    public String getWorkingAddress() {
        return text(9);
    }

    public String[] getIPAddressArray() {
        return text(10) == null ? new String[0] : text(10).split(",");
    }

    public String getSysROMVersion() {
        return text(11);
    }

    /** In kilobytes. */
    public long getTotalMemory() {
        return row[12] == null ? 0 : ((Number)row[12]).longValue();
    }

    public DeviceStatusType getOverallStatus() {
        return DeviceStatusType.getStatusTypeByVal(number(13));
    }

    public boolean getIsProtocolSupported(MgmtProtoType_t protocol) {
        return text(14) != null && Arrays.asList(text(14).split(",")).contains(protocol.getProtocolName());
    }

    public int getSnmpTimeOut() {
        return number(15);
    }

    public int getSnmpRetry() {
        return number(16);
    }

    public void setEnclosureName(String name) {
        row[17] = name;
    }

    public String getClientAttribute(String name) {
        return (String)attributes.get(name);
    }

    public void setClientAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setSWAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public boolean equals(Object other) {
        return other instanceof MxNode && ((MxNode)other).getDeviceKey() == getDeviceKey();
    }

    public int hashCode() {
        return getDeviceKey();
    }

    public String toString() {
        return "MxNode[" + getDeviceKey() + "," + getNameString() + "]";
    }
}
