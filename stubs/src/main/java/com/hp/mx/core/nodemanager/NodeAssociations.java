/* Stand-in for the host management server's NodeAssociations; not the product's code. */
package com.hp.mx.core.nodemanager;

import com.hp.mx.database.DatabaseManager;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * One node's placement (slot, parent, capacity, dimensions: a row of node_associations), the
 * devices its container tree holds (topology rows) and the associations set on it since it was
 * read. NodeAssociationsManager.update writes all of them.
 */
public class NodeAssociations {
    int deviceKey;
    int slotNumber = -1;
    int parent = 0;
    boolean inContainer = false;
    int maxNumItems, maxNumItemsXDir, maxNumItemsYDir;
    boolean hasLeftSwitch, hasRightSwitch, hasLeftSwitchSlot, hasRightSwitchSlot;
    int switchApis;
    String source = "";
    int mmHeight, mmWidth, mmDepth;
    int numBladeSlotsUsed, numBladeSlotsUsedXDir, numBladeSlotsUsedYDir;
    DefaultMutableTreeNode containerDeviceTree;
    /** Rows {devicekey1, devicekey2, type} set since the last update. */
    Vector pendingAssociations = new Vector();

    public NodeAssociations(int deviceKey) {
        this.deviceKey = deviceKey;
        containerDeviceTree = new DefaultMutableTreeNode(Integer.valueOf(deviceKey));
    }

    public int getDeviceKey() { return deviceKey; }

    /** The root holds this node's key and its children the keys of the devices it contains. */
    public DefaultMutableTreeNode getContainerDeviceTree() { return containerDeviceTree; }

    /** The device this container holds at the slot, or null. */
    public MxNode getDeviceBySlotNumber(int slot) {
        Object key = DatabaseManager.getDefaultDatabase().queryValue(
                "SELECT DEVICEKEY FROM node_associations WHERE Parent = ? AND InContainer AND SlotNumber = ? ORDER BY DEVICEKEY", deviceKey, slot);
        try {
            return key == null ? null : MxNode.find("DEVICEKEY", key);
        } catch (MxUndefinedNodeException e) {
            return null;
        }
    }

    /** A device keeps one association of each type; a new one replaces the old on update. */
    public void setTheAssociation(int deviceKey1, int deviceKey2, String type, boolean manual) {
        pendingAssociations.add(new Object[] {Integer.valueOf(deviceKey1), Integer.valueOf(deviceKey2), type});
    }

    public int getSlotNumber() { return slotNumber; }
    public void setSlotNumber(int slotNumber) { this.slotNumber = slotNumber; }
    public int getParent() { return parent; }
    public void setParent(int parent) { this.parent = parent; }
    public boolean inContainer() { return inContainer; }
    public void setInContainer(boolean inContainer) { this.inContainer = inContainer; }
    public int getMaxNumItems() { return maxNumItems; }
    public void setMaxNumItems(int max) { maxNumItems = max; }
    public void setMaxNumItemsXDir(int max) { maxNumItemsXDir = max; }
    public void setMaxNumItemsYDir(int max) { maxNumItemsYDir = max; }
    public void setHasLeftSwitch(boolean has) { hasLeftSwitch = has; }
    public void setHasRightSwitch(boolean has) { hasRightSwitch = has; }
    public void setHasLeftSwitchSlot(boolean has) { hasLeftSwitchSlot = has; }
    public void setHasRightSwitchSlot(boolean has) { hasRightSwitchSlot = has; }
    public void setSwitchApis(int switchApis) { this.switchApis = switchApis; }
    public void setSource(String source) { this.source = source; }
    public void setMmHeight(int mm) { mmHeight = mm; }
    public void setMmWidth(int mm) { mmWidth = mm; }
    public void setMmDepth(int mm) { mmDepth = mm; }
    public int getNumBladeSlotsUsed() { return numBladeSlotsUsed; }
    public void setNumBladeSlotsUsed(int slots) { numBladeSlotsUsed = slots; }
    public int getNumBladeSlotsUsedXDir() { return numBladeSlotsUsedXDir; }
    public void setNumBladeSlotsUsedXDir(int slots) { numBladeSlotsUsedXDir = slots; }
    public int getNumBladeSlotsUsedYDir() { return numBladeSlotsUsedYDir; }
    public void setNumBladeSlotsUsedYDir(int slots) { numBladeSlotsUsedYDir = slots; }
}
