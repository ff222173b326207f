package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Places devices in the rack and enclosure topology: the container trees of racks and
 * enclosures, and the enclosure-to-rack association.
 */
public class RackEnclosureTopologyHandler extends BaseNodeRelationshipHandler {

	/** The enclosure getEnclosureInformation handed its caller, which saves it after placing the device. */
	private NodeAssociations enclosureAssociations = null;

	public RackEnclosureTopologyHandler(MxNode d) {
		super(d);
	}

	/**
	 * Adds the device under the root of the container's tree. The caller saves the container.
	 */
	public void addDeviceToTopologyTree(NodeAssociations container, int deviceKey) {
		addTreeNodeToTopologyTree(container, deviceKey, null, null);
	}

	/**
	 * Adds treeNode, or a new tree node for the device when it is null, under parent, or under the
	 * root when that is null. A device already under that tree node is not added twice.
	 */
	public void addTreeNodeToTopologyTree(NodeAssociations container, int deviceKey, DefaultMutableTreeNode parent, DefaultMutableTreeNode treeNode) {
		DefaultMutableTreeNode under = (parent == null) ? container.getContainerDeviceTree() : parent;
		if (childFor(under, deviceKey) == null)
			under.add((treeNode == null) ? new DefaultMutableTreeNode(Integer.valueOf(deviceKey)) : treeNode);
	}

	/** The tree node under the given one that stands for the device, or null. */
	private static DefaultMutableTreeNode childFor(DefaultMutableTreeNode under, int deviceKey) {
		for (Enumeration children = under.children(); children.hasMoreElements();) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
			if (Integer.valueOf(deviceKey).equals(child.getUserObject()))
				return child;
		}
		return null;
	}

	/**
	 * The associations of the rack whose RUID is rackId (a rack's serial number is its RUID), set
	 * to hold the enclosure through an EnclosureToRack association; null when no such rack is
	 * known. An enclosure in another rack is taken out of it. The caller saves them.
	 */
	public NodeAssociations getRackInformation(String rackName, String rackId, int enclKey) {
		int rackKey = myNodeRelationshipManager.getAssociatedDeviceKey(rackId);
		containerDeviceDebug.fine("Rack " + rackName + " with RUID " + rackId + " has key " + rackKey);
		if (rackKey <= 0)
			return null;
		int oldRackKey = myNodeRelationshipManager.getAssociatedDeviceKey(enclKey, "EnclosureToRack");
		if (oldRackKey > 0 && oldRackKey != rackKey)
			takeOutOfContainer(enclKey, "EnclosureToRack");
		NodeAssociations rack = myNodeRelationshipManager.getNodeAssociations(rackKey);
		rack.setSource("Rack");
		rack.setTheAssociation(enclKey, rackKey, "EnclosureToRack", false);
		return rack;
	}

	/**
	 * The associations of the enclosure with the serial number in enclosureInfo ({name, serial
	 * number}), after putting it in its rack; null when no such enclosure is known.
	 */
	public NodeAssociations getEnclosureInformation(String[] enclosureInfo, String rackName, String ruid) {
		if (enclosureInfo == null)
			return null;
		int enclKey = myNodeRelationshipManager.getAssociatedDeviceKey(enclosureInfo[1]);
		if (enclKey <= 0)
			return null;
		NodeAssociations rack = getRackInformation(rackName, ruid, enclKey);
		if (rack != null) {
			addTreeNodeToTopologyTree(rack, enclKey, null, null);
			myNodeRelationshipManager.update(rack);
		}
		enclosureAssociations = myNodeRelationshipManager.getNodeAssociations(enclKey);
		return enclosureAssociations;
	}

	/**
	 * Before the device is placed in the slot of the enclosure: the device leaves its old
	 * enclosure (association and tree entry), and another device in this slot is taken out of the
	 * enclosure (association, tree entry, slot and parent).
	 */
	public void removeOldAssociationsFromThisSlot(int deviceKey, int enclKey) {
		String type = device.getDeviceType() + "ToEnclosure";
		int oldEnclKey = myNodeRelationshipManager.getAssociatedDeviceKey(deviceKey, type);
		if (oldEnclKey > 0 && oldEnclKey != enclKey)
			takeOutOfContainer(deviceKey, type);
		MxNode occupant = myNodeRelationshipManager.getNodeAssociations(enclKey).getDeviceBySlotNumber(myNodeRelationships.getSlotNumber());
		if (occupant != null && occupant.getDeviceKey() != deviceKey) {
			takeOutOfContainer(occupant.getDeviceKey(), occupant.getDeviceType() + "ToEnclosure");
			// the caller saves the enclosure's tree as it read it
			if (enclosureAssociations != null && enclosureAssociations.getDeviceKey() == enclKey) {
				DefaultMutableTreeNode child = childFor(enclosureAssociations.getContainerDeviceTree(), occupant.getDeviceKey());
				if (child != null)
					enclosureAssociations.getContainerDeviceTree().remove(child);
			}
		}
	}

	/** Deletes the device's association of the type to its container and takes it out of the container. */
	private void takeOutOfContainer(int deviceKey, String type) {
		myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(deviceKey, type);
		myNodeRelationshipManager.resetDeviceAssociations(deviceKey);
	}
}
