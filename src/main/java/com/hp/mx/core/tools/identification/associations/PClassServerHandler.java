package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;

/**
 * Base of the p-class blade server handlers: it reads the rack attributes from the server's own
 * rack MIB, and takes a node that is no server out of its enclosure.
 */
public class PClassServerHandler extends PbleClassAssociationDataHandler {

	public PClassServerHandler(MxNode d) {
		super(d);
	}

	/**
	 * Removes the node's server-to-enclosure associations and dimension information, then takes it
	 * out of the enclosure.
	 */
	public void cleanUpAssociationData(MxNode node) {
		myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(node.getDeviceKey(), "ServerToEnclosure");
		myNodeRelationshipManager.deleteDimensionInformation(node.getDeviceKey(), myNodeRelationships.getSource());
		myNodeRelationshipManager.resetDeviceAssociations(node.getDeviceKey());
	}
}
