package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.tools.identification.SnmpProtocolDataHandler;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Base of the association handlers: the device being identified, its stored associations, the
 * manager that stores them and SNMP access to the device.
 */
public abstract class BaseNodeRelationshipHandler {

	public static DebugSubsystem containerDeviceDebug = new DebugSubsystem(BaseNodeRelationshipHandler.class);

	protected MxNode device;
	protected NodeAssociationsManager myNodeRelationshipManager;
	protected NodeAssociations myNodeRelationships;
	protected SnmpProtocolDataHandler snmpPdh;

	public BaseNodeRelationshipHandler(MxNode d) {
		device = d;
		try {
			myNodeRelationshipManager = NodeAssociationsManager.getDefaultManager();
		} catch (NodeAssociationsPersistenceException e) {
			throw new IllegalStateException(e);
		}
		myNodeRelationships = myNodeRelationshipManager.getNodeAssociations(d.getDeviceKey());
		snmpPdh = new SnmpProtocolDataHandler(d);
	}

	/**
	 * The node's associations as stored, with its dimension information.
	 */
	public NodeAssociations loadAssociationDataFromDb(MxNode node) {
		return myNodeRelationshipManager.getNodeAssociations(node.getDeviceKey(), true);
	}
}
