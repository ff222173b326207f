package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.core.tools.identification.IdentificationComponent;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * Links a blade server's enclosure switches to that enclosure, using the switch table read from
 * the server over SNMP.
 */
public class BladeSystemServerHandler extends PClassServerHandler{

	private String associationType = "";
	/**
	 * The table walk only ever sets these serial numbers and presence flags, and never clears
	 * them.
	 */
	private String leftSWSerialNumber = "";
	private String rightSWSerialNumber = "";
	private boolean leftSWPresent = false;
	private boolean rightSWPresent = false;

	public BladeSystemServerHandler(MxNode d) {
		super(d);
	}
	
	public void getAssociationData(MxNode node, DeviceIdentificationData idInfo) {
		if ( AssociationHandlerConstants.isHPSystem() )
			return;
		
		int ribLoc = 0;
		String theRibSerialNo = null;
        int associatedDeviceKey = 0;
		if (containerDeviceDebug.check(10))
			DebugOutput.log(BaseNodeRelationshipHandler.containerDeviceDebug,10,"IN The BladeSystemServerHandler.... for device " + node.getDeviceName() + " And product type " + node.getDeviceType());
		// Nodes that are not servers have their existing associations removed instead.
		if ( !node.getDeviceType().equals("Server") ) {
	        DebugOutput.log(BaseNodeRelationshipHandler.containerDeviceDebug,10,"IN The BladeSystemServerHandler.... - Cleaning up the associations");
			cleanUpAssociationData( node );
			return;
		}
		
		// The default "checked" makes SNMP count as enabled when the setting is absent.
		String snmpEnabled = GlobalSettings.getProperty("snmp_check_state", "checked");
		if (!snmpEnabled.equals("checked")) {
			DebugOutput.log(IdentificationComponent.identificationDebug, 20,
					"BladeSystem Server Association skipped (SNMP DISABLED GLOBALLY) on " + node.getDeviceName());
			return;
		}
	    if(!(node.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)))
        {
            DebugOutput.log(IdentificationComponent.identificationDebug,20,"BladeSystem Server Association skipped ; snmp not detected on " + node.getDeviceName());
	        return;
        }
        DebugOutput.log(BaseNodeRelationshipHandler.containerDeviceDebug,10,"IN The BladeSystemServerHandler.... - Getting the new associations");
		String workingAddress = node.getWorkingAddress();
		if (workingAddress == null) {
			if (containerDeviceDebug.check(10))
				DebugOutput.log(BaseNodeRelationshipHandler.containerDeviceDebug, 10, "BladeSystemServerHandler : Working Address is null for device : " + node.getDeviceName());
			return;
		}
	    // Only rib location 1 is processed. Any other value returns without doing anything.
	    ribLoc = snmpPdh.getIntValueFromMib("1.3.6.1.4.1.232.9.2.2.10.0[1]", true);
		if (containerDeviceDebug.check(10))
			DebugOutput.log(containerDeviceDebug, 10, "BladeSystemServerHandler....After getting rib location  " + ribLoc + " for device " + node.getDeviceName());
        int enclDevKey = 0;
		
		try {
			if (ribLoc == 1) {
				
				// The ILO is connected in the left rib
				// Use the walk-mib on the server to get the switch serial no
				// Get the associated enclosure. 
				// Get the Location information and populate the associationinformation

                while(!NodeAssociationsManager.isWriteLockForAssociationsAvailable())
                {
                    // Polls every 100 ms with no timeout, so this waits as long as the write lock
                    // stays unavailable.
                    Thread.sleep(100);
                }

				try {
					// Use the walk-mib and get the switch serial number
					// Check if the local switch is one of the switches on the walk-mib
					// If one of them
					// Store the Serial number and return
					
					getSwitchSerialNumbersFromTheServerMib();
					
					// A key of zero or less means the server has no enclosure, and then no switch
					// is processed.
					enclDevKey = myNodeRelationshipManager.getAssociatedDeviceKey(node.getDeviceKey(),"ServerToEnclosure");
					if( enclDevKey > 0 ){

						int leftswDevKey = 0;
						int rightswDevKey = 0;
						String rckName = null;
						String rckId = null;
						
						getRackAttributesFromTheMib();
						rckName = getRackName();
						rckId = getRuid();
						
						node.setSWAttribute("compaq.devices.rackname", rckName);
						node.setSWAttribute("compaq.devices.rackuid", rckId);
						
						// A switch is handled only when the walk reported it present, its node is
						// known and a Cisco p-Class module, and it has no enclosure yet.
						if (leftSWSerialNumber != null && leftSWPresent) {
							node.setSWAttribute("compaq.devices.LeftSWSerialNo", leftSWSerialNumber);
							leftswDevKey = myNodeRelationshipManager.getAssociatedDeviceKey(leftSWSerialNumber);
							if ( leftswDevKey > 0 ) {
								String jamochaModel = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(leftswDevKey).getModel();
								// String.matches needs the whole model to match, with at least one
								// character between "Module" and "HP". For example, "Cisco Gigabit
								// Ethernet Switch Module for HP BladeSystem p-Class" matches.
								if (jamochaModel.matches("Cisco Gigabit Ethernet Switch Module.*.HP BladeSystem p-Class")) {
									// the one tht is present locally is a blade system switch
									// do the processing for the local switch
									int tmpenclDevKey = 0;
									tmpenclDevKey = myNodeRelationshipManager.getAssociatedDeviceKey(leftswDevKey, "SwitchToEnclosure");
									if (tmpenclDevKey == 0)
										doEnclosureDeviceProcessing(leftswDevKey, enclDevKey, leftSWSerialNumber, null, rckName, rckId);
								}
							}
						} 
						if (rightSWSerialNumber != null && rightSWPresent) {
							node.setSWAttribute("compaq.devices.RightSWSerialNo",
									rightSWSerialNumber);
							rightswDevKey = myNodeRelationshipManager.getAssociatedDeviceKey(rightSWSerialNumber);
							if ( rightswDevKey > 0 ) {
								String jamochaModel = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(rightswDevKey).getModel();
								if (jamochaModel.matches("Cisco Gigabit Ethernet Switch Module.*.HP BladeSystem p-Class")) {
									// the one tht is present locally is a blade system switch
									// do the processing for the local switch
									int tmpenclDevKey = 0;
									tmpenclDevKey = myNodeRelationshipManager.getAssociatedDeviceKey(rightswDevKey, "SwitchToEnclosure");
									if (tmpenclDevKey == 0) 
										doEnclosureDeviceProcessing(rightswDevKey, enclDevKey, null, rightSWSerialNumber, rckName, rckId);
								}
							}
						}
					} else {
						// Log that the Enclosure is not associated and return
						DebugOutput.log(containerDeviceDebug, 10, "Enclosure not associated for device " + device.getDeviceName() );
						return;
					}
					
				} catch (Exception e) {
					// Errors are logged and swallowed. The finally block still saves relationships
					// and releases the lock.
					containerDeviceDebug.exception(e);
					return;
				}
			} else {
				// Other rib locations are not handled
				return;
			}
		} catch (Exception e) {
			containerDeviceDebug.exception(e);
		} finally
		{
            // Runs on every exit from the try, including the early returns, so relationships are
            // saved and the write lock released.
            myNodeRelationshipManager.update(myNodeRelationships);
            NodeAssociationsManager.releaseWriteLock();
		}
        
    }
	
	public NodeAssociations loadAssociationDataFromDb( MxNode node ) {
		return super.loadAssociationDataFromDb( node );
	}
	
	public void cleanUpAssociationData( MxNode node ){
		super.cleanUpAssociationData( node );
	}

	/**
	 * Walks three table columns in step with GetNext: id 0 is location, id 1 is present status, id
	 * 2 is serial number. Stops at the first missing or error varbind, or when the location OID
	 * leaves its column.
	 */
	public void getSwitchSerialNumbersFromTheServerMib() {
		
		// The oids for cpqRackCommonEnclosureSwitchesLocationStatus
		//							cpqRackCommonEnclosureSwitchesPresentStatus
		//							cpqRackCommonEnclosureSwitchesSerialNum
		//														- are obtained
		
		boolean endOfTable = false;
		String switchesPresentOID = null;
		String switchesLocationOID = null;
		String serialNumberOID = null;

		//The oids are specified using a syntax of Name[VBIndex]. 
		// The name refers to ASN.1 labels to specify the items that are specified. 
		// The VBIndex refers to the index of the VarBind to which the item is being associated. 
		// These indexes are zero based, so the first VarBind has index 0. 
		// If not specified, index 0 is assumed. 
		// If the item is associated with all VarBinds (e.g. the agent), then it can be specified as []

		Vector<String> oids=new Vector<String>(); 

		StringBuilder sb=new StringBuilder();
		sb.append("1.3.6.1.4.1.232.22.2.6.1.1.1.12[0]");
		sb.append(",");
		sb.append("1.3.6.1.4.1.232.22.2.6.1.1.1.13[1]");
		sb.append(",");
		sb.append("1.3.6.1.4.1.232.22.2.6.1.1.1.7[2]");
		// The bracket suffix binds each OID to the varbind id that findById looks up.
		snmpPdh.snmpReq.setAsn1Numbers(sb.toString());
		
		while (!endOfTable){
			snmpPdh.snmpReq.SnmpGetNext();
			SnmpResponse curResp = snmpPdh.snmpReq.getResponseVarbinds();
			
			SnmpResponseVarBind vb = curResp.findById(0);
			if(vb == null || vb.isError()){
				//last one we got must have been last in subtable
				break;
			}
			switchesLocationOID = vb.getOid();
			if (containerDeviceDebug.check(45))
				DebugOutput.log(containerDeviceDebug, 45, "The Enclosure - Switches Location OID : " + switchesLocationOID);
			
			SnmpResponseVarBind vb1 = curResp.findById(1);
			if(vb1 == null || vb1.isError()){
				//last one we got must have been last in subtable
				break;
			}
			switchesPresentOID = vb1.getOid();
			if (containerDeviceDebug.check(45))
				DebugOutput.log(containerDeviceDebug, 45, "The Enclosure - Switches Present OID : " + switchesPresentOID);
			
			SnmpResponseVarBind vb2 = curResp.findById(2);
			if(vb2 == null || vb2.isError()){
				//last one we got must have been last in subtable
				break;
			}
			serialNumberOID = vb2.getOid();
			
			// The trailing dot keeps a sibling column, such as one ending in .120, from passing as
			// this one.
			if ( switchesLocationOID.startsWith("1.3.6.1.4.1.232.22.2.6.1.1.1.12.") ) {
				String temp = vb.getValue().trim();
				// Accepts three spellings for each side, compared after trimming and ignoring
				// case.
				if ( temp.equalsIgnoreCase("A") || temp.equalsIgnoreCase("Left Side") || temp.equalsIgnoreCase("Network Side A") ) { 
					// Only a present status of 3 records the serial number and presence flag.
					if ( vb1.getIntValue() == 3) {
						leftSWSerialNumber =  vb2.getValue();
						leftSWPresent = true;
					}
				} else if ( temp.equalsIgnoreCase("B") || temp.equalsIgnoreCase("Right Side") || temp.equalsIgnoreCase("Network Side B")) { 
					if ( vb1.getIntValue() == 3) {
						rightSWSerialNumber =  vb2.getValue();
						rightSWPresent = true;
					}
				} 
			} else {
				//last one we got must have been last in subtable
				break;
			}
			
			  if (containerDeviceDebug.check(10))
                  DebugOutput.log(containerDeviceDebug, 10, "Switches Present for device " + device.getDeviceName() );
			  
			  
			  // Each next request reuses the OIDs just returned, so GetNext moves one row per loop
			  // while keeping ids 0 to 2.
			  snmpPdh.snmpReq.clearSnmpReqInfo();
			 
			  snmpPdh.snmpReq.addSnmpGetVarbind(switchesLocationOID, "0"); 
			  snmpPdh.snmpReq.addSnmpGetVarbind(switchesPresentOID, "1"); 
              snmpPdh.snmpReq.addSnmpGetVarbind(serialNumberOID, "2");

		}
		DebugOutput.log(containerDeviceDebug, 10, "Left Switch  : " + leftSWSerialNumber);
		DebugOutput.log(containerDeviceDebug, 10, "Right Switch  : " + rightSWSerialNumber);
	}

	/**
	 * Places the child under the parent in the topology tree and marks the child's associations as
	 * contained by that parent.
	 */
	public NodeAssociations buildContainerTree(NodeAssociations myAssoc,
			MxNode childNode, MxNode parentNode) {
			
		addDeviceToTopologyTree(myNodeRelationshipManager.getNodeAssociations(parentNode.getDeviceKey()), childNode.getDeviceKey());

		myAssoc.setInContainer(true);
		myAssoc.setParent(parentNode.getDeviceKey());
		return myAssoc;
	}
	
	/**
	 * Expects exactly one of the two serial numbers to be non-null. Left gets slot 0 and right
	 * gets slot 9999. If both are given, left wins.
	 */
	public void doEnclosureDeviceProcessing(int switchKey, int enclKey, String leftSWSerialNumber, String rightSWSerialNumber, String rkName, String rkId){

		NodeAssociations theEnclNodeAssociations = null;

	    try {

		    NodeAssociations theSwitchAssociation = null;
		    int switchesPresent = 0;
		    
	        DebugOutput.log(BaseNodeRelationshipHandler.containerDeviceDebug,35,"SwitchADH : In rackEnclosure Device Processing");
	       
	        theSwitchAssociation = myNodeRelationshipManager.getNodeAssociations(switchKey);
	        if(theSwitchAssociation == null)
	        {
	        	theSwitchAssociation = new NodeAssociations(switchKey);
	        }
	        theSwitchAssociation.setSource("Switch");

	        DebugOutput.log(BaseNodeRelationshipHandler.containerDeviceDebug,35,"SwitchADH : Finished storing switch attributes");
	        
	        // With no enclosure key, or no associations for it, nothing is saved.
	        if ( enclKey > 0 )
	            theEnclNodeAssociations = myNodeRelationshipManager.getNodeAssociations(enclKey);
	        
	        if(theEnclNodeAssociations != null)
	        {
	            //set the enclosure to switch association
	            theSwitchAssociation.setTheAssociation( switchKey, enclKey, "SwitchToEnclosure", false );
	            addDeviceToTopologyTree(theEnclNodeAssociations, switchKey);
	            if (leftSWSerialNumber != null) {
	            	 theEnclNodeAssociations.setHasLeftSwitch(true);
	            	 theEnclNodeAssociations.setHasLeftSwitchSlot(true);
	            	 theSwitchAssociation.setSlotNumber(0);
	            } else
	            if (rightSWSerialNumber != null) {
	            	theEnclNodeAssociations.setHasRightSwitch(true);
	            	theEnclNodeAssociations.setHasRightSwitchSlot(true);
	            	theSwitchAssociation.setSlotNumber(9999);
	            }
	            
	            /*
	            Get the Presence and Configuration Information of the Switches and update the Enclosure Entry
	             */
	            
	            
	            theSwitchAssociation.setInContainer(true);
	            theSwitchAssociation.setParent(enclKey);

	            // Encodes presence as left=2 plus right=1: both 3, left only 2, right only 1, none
	            // 0. Calls from getAssociationData pass one side, so the value there is 2 or 1.
	            if (leftSWSerialNumber!=null && rightSWSerialNumber!=null) {
	              switchesPresent = 3;
	            } else if ( leftSWSerialNumber!=null && rightSWSerialNumber==null) {
	                  switchesPresent = 2;
	            } else if ( leftSWSerialNumber==null && rightSWSerialNumber!=null) {
	                  switchesPresent = 1;
	            } else if ( leftSWSerialNumber==null && rightSWSerialNumber==null) {
	                  switchesPresent = 0;
	            } 
	            
	            theEnclNodeAssociations.setSwitchApis(switchesPresent); 
	            theEnclNodeAssociations.setSource("Enclosure");
	            
	            /*
	            *
	            *  Get the rack information for the enclosure from the rack name and the rack id
	            * 
	            */
	            NodeAssociations theRackNodeAssociations = null;
	            // When a rack is found, the enclosure is added under it and the rack is saved
	            // before the enclosure and switch.
	            theRackNodeAssociations = getRackInformation(rkName, rkId, enclKey);

	            if(theRackNodeAssociations != null){
	                addTreeNodeToTopologyTree( theRackNodeAssociations , enclKey, null, null );
	                myNodeRelationshipManager.update(theRackNodeAssociations);
	            }
	            myNodeRelationshipManager.update(theEnclNodeAssociations);
	            myNodeRelationshipManager.update(theSwitchAssociation);
	        }
	        
	    }catch(Exception e){
	        // An exception here is logged only, and any update not yet reached is not saved.
	        containerDeviceDebug.exception(e);
	    }
	}
	
}
