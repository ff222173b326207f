package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;

/**
 * Base of the p-class blade server handlers: it reads the rack attributes from the server's own
 * rack MIB, and takes a node that is no server out of its enclosure.
 */
public class PClassServerHandler extends PEClassAssociationDataHandler {

	public PClassServerHandler(MxNode d) {
		super(d);
	}

	/** The source a server blade's dimension information is stored under. */
	static final String SERVER_SOURCE = "Server";

	/**
	 * Removes the node's server-to-enclosure associations and the dimension information stored
	 * under the server source, then takes it out of the enclosure.
	 */
	public void cleanUpAssociationData(MxNode node) {
		myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(node.getDeviceKey(), "ServerToEnclosure");
		myNodeRelationshipManager.deleteDimensionInformation(node.getDeviceKey(), SERVER_SOURCE);
		myNodeRelationshipManager.resetDeviceAssociations(node.getDeviceKey());
	}
}
