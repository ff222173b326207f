/* Stand-in for the host management server's NodeAssociationsManager; not the product's code. */
package com.hp.mx.core.nodemanager;

import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Reads and writes node associations: device_associations rows (devicekey1 is associated with
 * devicekey2 by type), node_associations rows (placement and dimensions) and topology rows (what
 * a container holds).
 */
public class NodeAssociationsManager {
    private static NodeAssociationsManager defaultManager = new NodeAssociationsManager();
    private static boolean writeLocked = false;

    private DatabaseManager db = DatabaseManager.getDefaultDatabase();

    /** Fails when the association tables cannot be reached. */
    public static NodeAssociationsManager getDefaultManager() throws NodeAssociationsPersistenceException {
        try (Connection connection = DatabaseManager.getDefaultDatabase().getConnection("NodeAssociationsManager")) {
            return defaultManager;
        } catch (SQLException e) {
            throw new NodeAssociationsPersistenceException(e.getMessage());
        }
    }

    /** Takes the associations write lock when it is free. */
    public static synchronized boolean isWriteLockForAssociationsAvailable() {
        if (writeLocked)
            return false;
        writeLocked = true;
        return true;
    }

    public static synchronized void releaseWriteLock() {
        writeLocked = false;
    }

    /** The node property that holds the serial number of the node's management processor. */
    public String getAssociatedSerialNumberDevicePropertyString() {
        return "AssociatedDeviceSerialNumber";
    }

    public NodeAssociations getNodeAssociations(int deviceKey) {
        NodeAssociations na = new NodeAssociations(deviceKey);
        List<Object[]> rows = db.query("SELECT SlotNumber, Parent, InContainer, MaxNumItems, MaxNumItemsX, MaxNumItemsY, HasLeftSwitch, HasRightSwitch, "
                + "HasLeftSwitchSlot, HasRightSwitchSlot, SwitchApis, Source FROM node_associations WHERE DEVICEKEY = ?", deviceKey);
        if (!rows.isEmpty()) {
            Object[] row = rows.get(0);
            na.slotNumber = (Integer)row[0];
            na.parent = (Integer)row[1];
            na.inContainer = (Boolean)row[2];
            na.maxNumItems = (Integer)row[3];
            na.maxNumItemsXDir = (Integer)row[4];
            na.maxNumItemsYDir = (Integer)row[5];
            na.hasLeftSwitch = (Boolean)row[6];
            na.hasRightSwitch = (Boolean)row[7];
            na.hasLeftSwitchSlot = (Boolean)row[8];
            na.hasRightSwitchSlot = (Boolean)row[9];
            na.switchApis = (Integer)row[10];
            na.source = (String)row[11];
        }
        for (Object[] child : db.query("SELECT DEVICEKEY FROM topology WHERE CONTAINERKEY = ? ORDER BY ID", deviceKey))
            na.containerDeviceTree.add(new DefaultMutableTreeNode(child[0]));
        return loadDeviceDimensionInfo(deviceKey, na);
    }

    public NodeAssociations getNodeAssociations(int deviceKey, boolean load) {
        return getNodeAssociations(deviceKey);
    }

    public NodeAssociations loadDeviceDimensionInfo(int deviceKey, NodeAssociations na) {
        List<Object[]> rows = db.query("SELECT MmHeight, MmWidth, MmDepth, SlotsUsed, SlotsUsedX, SlotsUsedY FROM node_associations WHERE DEVICEKEY = ?", deviceKey);
        if (!rows.isEmpty()) {
            Object[] row = rows.get(0);
            na.mmHeight = (Integer)row[0];
            na.mmWidth = (Integer)row[1];
            na.mmDepth = (Integer)row[2];
            na.numBladeSlotsUsed = (Integer)row[3];
            na.numBladeSlotsUsedXDir = (Integer)row[4];
            na.numBladeSlotsUsedYDir = (Integer)row[5];
        }
        return na;
    }

    /** Writes the placement, the associations set since it was read, and its container tree. */
    public void update(NodeAssociations na) {
        db.update("MERGE INTO node_associations (DEVICEKEY, SlotNumber, Parent, InContainer, MaxNumItems, MaxNumItemsX, MaxNumItemsY, HasLeftSwitch, "
                + "HasRightSwitch, HasLeftSwitchSlot, HasRightSwitchSlot, SwitchApis, Source, MmHeight, MmWidth, MmDepth, SlotsUsed, SlotsUsedX, SlotsUsedY) "
                + "KEY (DEVICEKEY) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                na.deviceKey, na.slotNumber, na.parent, na.inContainer, na.maxNumItems, na.maxNumItemsXDir, na.maxNumItemsYDir, na.hasLeftSwitch,
                na.hasRightSwitch, na.hasLeftSwitchSlot, na.hasRightSwitchSlot, na.switchApis, na.source, na.mmHeight, na.mmWidth, na.mmDepth,
                na.numBladeSlotsUsed, na.numBladeSlotsUsedXDir, na.numBladeSlotsUsedYDir);
        for (Iterator iter = na.pendingAssociations.iterator(); iter.hasNext();) {
            Object[] association = (Object[])iter.next();
            db.update("DELETE FROM device_associations WHERE devicekey1 = ? AND type = ?", association[0], association[2]);
            db.update("INSERT INTO device_associations (devicekey1, devicekey2, type) VALUES (?, ?, ?)", association);
        }
        na.pendingAssociations.clear();
        for (Enumeration children = na.containerDeviceTree.children(); children.hasMoreElements();) {
            Object child = ((DefaultMutableTreeNode)children.nextElement()).getUserObject();
            db.update("MERGE INTO topology (CONTAINERKEY, DEVICEKEY) KEY (CONTAINERKEY, DEVICEKEY) VALUES (?, ?)", na.deviceKey, child);
        }
    }

    /**
     * With contained true, the devices placed in this container; otherwise the devices associated
     * with it and those its container tree holds.
     */
    public Vector getDevicesThatHaveAssociations(int deviceKey, boolean contained) throws NodeAssociationsPersistenceException {
        String sql = contained
                ? "SELECT DEVICEKEY FROM node_associations WHERE Parent = ? AND InContainer ORDER BY DEVICEKEY"
                : "SELECT devicekey1 FROM device_associations WHERE devicekey2 = ? UNION SELECT DEVICEKEY FROM topology WHERE CONTAINERKEY = ? ORDER BY 1";
        Vector devices = new Vector();
        for (Object[] row : contained ? db.query(sql, deviceKey) : db.query(sql, deviceKey, deviceKey))
            devices.add(new DeviceAssociationObject((Integer)row[0]));
        return devices;
    }

    /** The device this one is associated with by the type, or 0. */
    public int getAssociatedDeviceKey(int deviceKey, String type) {
        return key(db.queryValue("SELECT devicekey2 FROM device_associations WHERE devicekey1 = ? AND type = ?", deviceKey, type));
    }

    /** The device with this serial number, or 0. */
    public int getAssociatedDeviceKey(String serialNumber) {
        return key(db.queryValue("SELECT DEVICEKEY FROM devices WHERE UPPER(SerialNumber) = UPPER(?) ORDER BY DEVICEKEY", serialNumber));
    }

    /** The device with this serial number and device type code, or 0. */
    public int getAssociatedDeviceKey(String serialNumber, int typeCode) {
        return key(db.queryValue("SELECT DEVICEKEY FROM devices WHERE UPPER(SerialNumber) = UPPER(?) AND TypeCode = ? ORDER BY DEVICEKEY", serialNumber, typeCode));
    }

    private int key(Object value) {
        return value == null ? 0 : ((Number)value).intValue();
    }

    /** The keys of the devices associated with this one by the type. */
    public Vector getAssociatedDevicesUsingATNs(int deviceKey, String type) {
        return keys(db.query("SELECT devicekey1 FROM device_associations WHERE devicekey2 = ? AND type = ? ORDER BY devicekey1", deviceKey, type));
    }

    /** The keys of all devices that hold an association of the type. */
    public Vector getAssociatedDevicesUsingATNs(String type) {
        return keys(db.query("SELECT DISTINCT devicekey1 FROM device_associations WHERE type = ? ORDER BY devicekey1", type));
    }

    private Vector keys(List<Object[]> rows) {
        Vector keys = new Vector();
        for (Object[] row : rows)
            keys.add(row[0]);
        return keys;
    }

    /** Deletes the associations of the type on either side of the device. */
    public void deleteBothEntriesForThisDeviceAndAssocType(int deviceKey, String type) {
        db.update("DELETE FROM device_associations WHERE (devicekey1 = ? OR devicekey2 = ?) AND type = ?", deviceKey, deviceKey, type);
    }

    public void deleteDimensionInformation(int deviceKey, String source) {
        db.update("UPDATE node_associations SET MmHeight = 0, MmWidth = 0, MmDepth = 0, SlotsUsed = 0, SlotsUsedX = 0, SlotsUsedY = 0 "
                + "WHERE DEVICEKEY = ? AND Source = ?", deviceKey, source);
    }

    /** Takes a device out of its container once it holds no association to one any more. */
    public void resetDeviceAssociations(int deviceKey) {
        if (db.queryValue("SELECT devicekey2 FROM device_associations WHERE devicekey1 = ? AND type LIKE '%ToEnclosure'", deviceKey) == null) {
            db.update("UPDATE node_associations SET SlotNumber = -1, Parent = 0, InContainer = FALSE WHERE DEVICEKEY = ?", deviceKey);
            db.update("DELETE FROM topology WHERE DEVICEKEY = ?", deviceKey);
        }
    }

    public void releaseConnections(Connection connection, Statement statement, ResultSet resultSet) {
        try {
            if (resultSet != null)
                resultSet.close();
            if (statement != null)
                statement.close();
            if (connection != null)
                connection.close();
        } catch (SQLException e) {
            // nothing more to release
        }
    }
}
