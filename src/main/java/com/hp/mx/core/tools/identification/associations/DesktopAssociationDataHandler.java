/*
 * For a device whose type is "Desktop", finds its management processor from a serial number stored
 * as a client attribute, then reads enclosure, rack and blade geometry from that processor's MIB
 * through PEClassAssociationDataHandler and records where the desktop sits in an enclosure.
 * getAssociationData is the entry point: it polls until the relationship manager grants the
 * association write lock, changes the inherited myNodeRelationships, and after entering the wait
 * loop updates and releases the lock in its finally block. doRackEnclosureDeviceProcessing reads
 * the associatedDeviceSerialNumber field that getAssociationData sets, so it depends on being
 * called from there. loadAssociationDataFromDb rebuilds the same two association types from the
 * database, and cleanUpAssociationData removes them once the device is no longer a desktop.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.tools.datacollection.collectors.wbem.WbemGatherData;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.core.utilities.wbem.MxWBEMConstants_t;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 *	DesktopAssociationDataHandler 
 *  Handler class for desktops. Multiple operations needs to be performed
 *  one for the desktop itself in terms of relationships with it like
 *  the device being inside the enclosure. Other one for the associated
 *  devices of the desktop. Here management processor is its associated
 *  device.
 */ 

public class DesktopAssociationDataHandler extends RackEnclosureTopologyHandler
    implements MxWBEMConstants_t {

    private static Logger log_ = Logger.getLogger("Montero");

    /**
     * Set by getAssociationData and read by doRackEnclosureDeviceProcessing, so its value carries
     * over between calls on the same handler. It stays null when the client attribute is absent.
     */
    String associatedDeviceSerialNumber = null;
    /**
     * Used as the source tag for the blade dimension data and as the key when that data is
     * deleted. It stays empty unless setAssociationType is called first.
     */
    private String associationType = "";


    public DesktopAssociationDataHandler(MxNode dev) {
		super(dev);
    }


    public void getAssociationData(MxNode dev, DeviceIdentificationData idInfo) {
        // Checked once so the debug messages below are only built when DEBUG logging is enabled.
        boolean debug = log_.isEnabledFor(Level.DEBUG);
        
		if (AssociationHandlerConstants.isHPSystem()) {
			return;
		}
		
        if (debug) {
            log_.debug("desktopHandler");       
            log_.debug(" dev.getDeviceNameStandard():" + dev.getDeviceNameStandard());
        }	
		String hostOrIP = null;
		long startTime = System.currentTimeMillis();
        int associatedDeviceKey = 0;
        String enclName = null;

        MxNode node = dev;
        // The same property name is used both to read the associated serial number and, when no
        // matching device exists, to write it back as an SW attribute.
        String associatedPropertyStr = myNodeRelationshipManager.getAssociatedSerialNumberDevicePropertyString();

        containerDeviceDebug.fine("IN The DESKTOPASSOCIATIONDATAHANDLER.... for device " +
                node.getDeviceNameStandard() + " And product type " + node.getDeviceType());
                        
        // If we have PC ( or desktop), then get the ILO Data.
        if(!node.getDeviceType().equals("Desktop")) { 
            containerDeviceDebug.fine("IN The DESKTOPASSOCIATIONDATAHANDLER.... - " + 
                "Cleaning up the associations" );
                            
            // A device that is not, or is no longer, a desktop has its management-processor and
            // enclosure associations and its dimension data removed instead.
            cleanUpAssociationData(node);
            return;
        }

        containerDeviceDebug.fine("IN The DESKTOPASSOCIATIONDATAHANDLER.... - " + 
                "Getting the new associations"); 
                
        // An unset setting counts as "enabled"; any other value stops association discovery for
        // every desktop.
        String wbemEnabled = GlobalSettings.getProperty("wbemEnableState", "enabled");              
        if(  !wbemEnabled.equals("enabled") ) {
        	containerDeviceDebug.fine("WBEM Protocol Detection skipped (WBEM DISABLED GLOBALLY)  ");        	
        	return;        	
        }
        
        String workingAddress = node.getWorkingAddress();
        // Without a working address the desktop is skipped, and any associations it already has
        // stay unchanged.
        if(workingAddress==null) {
            containerDeviceDebug.fine("DesktopAssociationDataHandler : Working Address is null for device : " +
                    node.getDeviceNameStandard());
            return;
        }
        hostOrIP = node.getWorkingAddress();
        new WbemGatherData();

        // This serial number identifies the management processor linked to this desktop; it may be
        // null, in which case the loop below does no association work.
        associatedDeviceSerialNumber = node.getClientAttribute(associatedPropertyStr);

        containerDeviceDebug.fine("   EnclosureSerialNumber= "
            + associatedDeviceSerialNumber + " for node=" + hostOrIP);                
        if (debug) {
            log_.debug("associatedDeviceSerialNumber:" + associatedDeviceSerialNumber);
        }
        try {
            // Polls every 100 ms with no timeout until the write lock is free, then makes exactly
            // one pass and leaves through the break.
            while (true) {
                if (myNodeRelationshipManager.isWriteLockForAssociationsAvailable()) {
                    if (debug) {
                        log_.debug("associatedDeviceSerialNumber:" + associatedDeviceSerialNumber);
                    }	
                    // Requires both serial numbers and that they differ after trimming, ignoring
                    // case: " ABC1 " against "abc1" counts as the same device, so neither a new
                    // association nor the enclosure-name refresh happens.
                    if ( (associatedDeviceSerialNumber != null) && (node.getSerialNumber() != null) && 
                        !(associatedDeviceSerialNumber.trim().equalsIgnoreCase(node.getSerialNumber().trim()))) {

                        // get the device key for the associated device (LOMs or server)
                        associatedDeviceKey = myNodeRelationshipManager.getAssociatedDeviceKey(associatedDeviceSerialNumber, 12); 
                        // A key of 0 means no known device carries that serial number.
                        if(associatedDeviceKey != 0) { 
                            myNodeRelationships.setTheAssociation(node.getDeviceKey(), associatedDeviceKey, "MgmtProcToDesktop_Ia", false);
                            myNodeRelationshipManager.update(myNodeRelationships);
                            
                            MxNode associatedDevice = null;
                            try {
                                // If the node is not defined, associatedDevice stays null and is
                                // still handed on below.
                                associatedDevice = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(associatedDeviceKey);
                            } catch (MxUndefinedNodeException myException) {
                            	// nothing possible to do here.
                            }
                            getSnmpRequest(associatedDevice);
                            // we have the serial number now get get the MIB for the enclosure.
                            PEClassAssociationDataHandler pecadh = new PEClassAssociationDataHandler(associatedDevice);

                            // The MIB reads run in a fixed order: rack, then common enclosure
                            // attributes and topology, then server-enclosure attributes chosen by
                            // the enclosure type found by the previous call, then the blade
                            // attributes for this desktop's serial number.
                            // doRackEnclosureDeviceProcessing reads the results through the
                            // handler's getters.
                            pecadh.getRackAttributesFromTheMib();
                            pecadh.getCommonEnclosureAttributesAndTopologyFromTheMib();
                            //  Now, based on the type of enclosure if has gotten from the other call, get the appropriate attributes.
                            pecadh.getServerEnclosureAttributesFromTheMib();
                            //	 Now get the blade server attributes from the server mibs for the enclosure in which 
                            // this server resides.
                        
                            pecadh.getServerBladeAttributesFromTheMib(true, node.getSerialNumber());
                            
                            // Now we have finally received all the enclosure and the
                            // topology information.  Now you have to store all this
                            // information into the Nodeassociations of the 
                            // Management Processor and then find the enclosure in
                            // the server where this Management Processor (and the 
                            // associated server) are located and store the enclosure
                            // information into the topology tree if its not there
                            // already and storing the remaining blade attributes into the
                            // mmheight ....
                        
                            doRackEnclosureDeviceProcessing(pecadh, node);
                        } else {
                        	// A serial number that matches no device is kept as an SW attribute
                        	// when it is not blank, so it is not lost.
                        	if (associatedDeviceSerialNumber != null && associatedDeviceSerialNumber.trim().length() > 0) {
	                        	node.setSWAttribute(associatedPropertyStr, associatedDeviceSerialNumber);
                            }
                        }
                        
                        // Runs whether or not a new association was made above, refreshing the
                        // displayed enclosure name from any stored desktop-to-enclosure link.
                        int enclDevKey = myNodeRelationshipManager.getAssociatedDeviceKey(node.getDeviceKey(), "DesktopToEnclosure");
                        if (enclDevKey > 0) {
                        	try {
                        		// If the enclosure node is not defined, enclName stays as it was,
                        		// null on this pass, and that null is written as the enclosure
                        		// name.
                        		enclName = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(enclDevKey).getDeviceNameStandard();
                            } catch (MxUndefinedNodeException myException) {
                            	// nothing possible to do here.
                            }

                        	node.setEnclosureName(enclName);
                            // Saves the changed enclosure name on the node in a new transaction.
                            MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), node, false);
                        } 
                    }   
                    break;
                }
                Thread.sleep(100);
            }
            containerDeviceDebug.fine("Enclosure Serial Number from WMI/WBEM Association : "
                + associatedDeviceSerialNumber);		
            containerDeviceDebug.fine("Device d Serial Number from WMI/WBEM Association : "
                + node.getSerialNumber());			
        } catch (Exception e) {
            // Any failure, including an interrupted sleep, is logged and then the finally block
            // runs.
            containerDeviceDebug.exception(e);
        } 
        finally {
            // Saves whatever associations were set before a failure, then gives up the lock taken
            // for the loop.
            myNodeRelationshipManager.update(myNodeRelationships);
            myNodeRelationshipManager.releaseWriteLock();
        }

        containerDeviceDebug.fine("WBEM enabled device=" + hostOrIP 
                + (System.currentTimeMillis() - startTime));        
    }

    /**
     * Loads the desktop's enclosure and management processor associations
     * and its dimension information from the database.
     */
    public NodeAssociations loadAssociationDataFromDb(MxNode device) {

        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;

        int deviceDbKey = device.getDeviceKey();

        // The shared relationship manager supplies the NodeAssociations object that the rows below
        // fill in and that is saved again at the end.
        NodeAssociations na = myNodeRelationshipManager.getNodeAssociations(deviceDbKey, true);
        try {
            NodeAssociationsManager.getDefaultManager();

            containerDeviceDebug.log("In Loading Device Associations for " + deviceDbKey);
            myConnection = DatabaseManager.getDefaultDatabase()
                .getConnection("DeviceAssociation.loadDeviceAssociations");
            myStatement = myConnection.createStatement();

            // Rows are read by column position: 1 is the first device key, 2 the associated device
            // key, 3 the association type name.
            myResultSet = myStatement.executeQuery(
                "select * from device_associations where devicekey1=" + deviceDbKey);
            int deviceKey1 = -1;
            int deviceKey2 = -1;
            String associationTypeNumber = null;

            while (myResultSet.next()) {

                deviceKey1 = myResultSet.getInt(1);
                deviceKey2 = myResultSet.getInt(2);
                associationTypeNumber = myResultSet.getString(3).trim();

                // Only desktops take associations from these rows. A desktop-to-enclosure row also
                // marks the device as contained with the enclosure as parent; a
                // management-processor row is only recorded; rows of any other type are ignored.
                if (device != null && device.getDeviceType().equals("Desktop")) {
                    if(associationTypeNumber.equalsIgnoreCase("DesktopToEnclosure")) {
                        if(deviceKey1 == deviceDbKey) {
                            na.setInContainer(true);
                            na.setParent(deviceKey2);
                            na.setTheAssociation(deviceKey1, deviceKey2, associationTypeNumber, false);
                        }
                    } else if(associationTypeNumber.equalsIgnoreCase("MgmtProcToDesktop_Ia")) {
                        if(deviceKey1 == deviceDbKey) {
                            na.setTheAssociation(deviceKey1, deviceKey2, associationTypeNumber, false);
                        }
                    }
                }

            }

            // Nulling the closed objects means the finally block gets null for them on the normal
            // path and only the connection is still open.
            myResultSet.close();
            myStatement.close();
            myResultSet = null;
            myStatement = null;

            containerDeviceDebug.fine("loaded, In container flag is now " + na.inContainer() + " parent " + na.getParent());
        } catch (NodeAssociationsPersistenceException nape) {
            containerDeviceDebug.exception("A Node Associations Persistence Exception: " + nape);
        } catch (SQLException myException) {
            containerDeviceDebug.exception("Failed to get the vector of devices that have associations " + myException);
        } finally {
            myNodeRelationshipManager.releaseConnections(myConnection, myStatement, myResultSet);
        }

        // Runs even after an SQL failure, so the caller gets the rows read before the error plus
        // the dimension data.
        na = myNodeRelationshipManager.loadDeviceDimensionInfo(deviceDbKey, na);
        myNodeRelationshipManager.update(na);

        return na;
    }

    /**
     * Copies the blade geometry read from the MIB into this desktop's associations and, when an
     * enclosure was found, links the desktop into that enclosure's topology. It does nothing when
     * no associated serial number was found, and logs and swallows exceptions.
     */
    public void doRackEnclosureDeviceProcessing(PEClassAssociationDataHandler pecadh, MxNode node) {
        try {
			if (associatedDeviceSerialNumber != null && ! associatedDeviceSerialNumber.equals("")) {
			    containerDeviceDebug.finest("DesktopADH : In rackEnclosure Device Processing");
			    myNodeRelationships.setSlotNumber(pecadh.getBladeSlot());
			    myNodeRelationships.setMmHeight(pecadh.getBladeHeight());
			    myNodeRelationships.setMmWidth(pecadh.getBladeWidth());
			    myNodeRelationships.setMmDepth(pecadh.getBladeDepth());
			    myNodeRelationships.setNumBladeSlotsUsed(pecadh.getBladeSlotsUsed());
			    myNodeRelationships.setNumBladeSlotsUsedXDir(pecadh.getBladeSlotsUsedXDir());
			    myNodeRelationships.setNumBladeSlotsUsedYDir(pecadh.getBladeSlotsUsedYDir());	
			    myNodeRelationships.setSource(associationType);
			    containerDeviceDebug.finest("DesktopADH : Finished storing blade attributes");
			    // An index of -1 means no server enclosure was identified, so only the blade
			    // attributes are kept; the caller's finally block saves them.
			    if (pecadh.getServerEnclosureIndex() != -1) {
			    	containerDeviceDebug.finest("DesktopADH : Before storing enclosure information" + pecadh.getServerEnclosureIndex());
			    	// A null result leaves both the enclosure and the containment link unchanged.
			    	NodeAssociations theEnclNodeAssociations = getEnclosureInformation(pecadh.getContainerEnclosureInformation(), pecadh.getRackName(), pecadh.getRuid());
			    	if (theEnclNodeAssociations != null) {			    		
			    		int myDeviceKey = device.getDeviceKey();
						int theEnclDeviceKey = theEnclNodeAssociations.getDeviceKey();
			    	
			    		containerDeviceDebug.fine("The encl device is " + theEnclDeviceKey);
			        	// A slot number of -1 means the desktop is not in a slot, so no parent
			        	// link is made but the enclosure capacity is still updated.
			        	containerDeviceDebug.fine("Slot number for myNodeRelationships in storeenclosureinformation is " + myNodeRelationships.getSlotNumber());
			    		// Node is installed into the enclosure, so store this into the blade info above
			    		if (myNodeRelationships.getSlotNumber() != -1) {
			    			// Before you store an association to new parent (the new encl tree), first
			    			// clean up the association to the old parent.
			    			removeOldAssociationsFromThisSlot(myDeviceKey, theEnclDeviceKey);
			
			    			// First store in the node device array that slot number connectivity
			        		myNodeRelationships.setTheAssociation(myDeviceKey, theEnclDeviceKey, "DesktopToEnclosure", false);
			
							// Add the node into the topology for the tree where it exist.
							addDeviceToTopologyTree(theEnclNodeAssociations, myDeviceKey);
							
							myNodeRelationships.setInContainer(true);
							myNodeRelationships.setParent(theEnclDeviceKey);
			    		}
			    		// Enclosure capacity comes from the same MIB read, and the enclosure is
			    		// saved before this desktop's record.
			    		theEnclNodeAssociations.setMaxNumItems(pecadh.getMaxNumBlades());
			    		theEnclNodeAssociations.setMaxNumItemsXDir(pecadh.getMaxNumBladesXDir());
			    		theEnclNodeAssociations.setMaxNumItemsYDir(pecadh.getMaxNumBladesYDir());
			    		theEnclNodeAssociations.setSource("Enclosure");			    	
			    		myNodeRelationshipManager.update(theEnclNodeAssociations);
			    		
			    		myNodeRelationshipManager.update(myNodeRelationships);
					}
			    	containerDeviceDebug.finest("DesktopADH : after storing enclosure and rack information");
			    }
			}
        } catch (Exception e) {
             containerDeviceDebug.exception(e);
        }
    }
    
    /**
     * Builds an SNMP request for the given node with its registered data cleared, and returns it.
     */
    public SnmpRequest getSnmpRequest( MxNode node) {
        SnmpRequest snmpReq = new SnmpRequest( node);
  
        // clear all reg data
        snmpReq.clearSnmpReqInfo();
        
        return snmpReq;
    }

    public void setAssociationType(String associationType) {
    	this.associationType = associationType;
    }
    
    /**
     * Returns an empty string whatever the association type or language.
     */
    public String getUIStringToDisplayInList(String associationType, String language) {
    	return "";
    }
    
	/**
	 * Returns true whatever the association type.
	 */
	public boolean shouldBeInList(String associationType) {
		return true;
	}	
	
    /**
     * Adds the device to the container's topology and marks myAssoc as contained with the
     * container as parent, returning the same object it was given.
     */
    public NodeAssociations buildContainerTree(NodeAssociations myAssoc, MxNode device, MxNode container) {
    	addDeviceToTopologyTree(myNodeRelationshipManager.getNodeAssociations(container.getDeviceKey()), device.getDeviceKey());
    	myAssoc.setInContainer(true);
    	myAssoc.setParent(container.getDeviceKey());
    	
    	return myAssoc;
    }	
    
	public void cleanUpAssociationData(MxNode node) {
	    // Remove the management processor to desktop associations of this device.
		myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(node.getDeviceKey(), "MgmtProcToDesktop_Ia");

		// The list of devices with desktop-to-enclosure links is taken before those links are
		// deleted, so each listed device, as an Integer key, can have its associations reset
		// afterwards.
		Vector devices = myNodeRelationshipManager.getAssociatedDevicesUsingATNs("DesktopToEnclosure");
		myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(node.getDeviceKey(), "DesktopToEnclosure");
		
		myNodeRelationshipManager.deleteDimensionInformation(node.getDeviceKey(), associationType);

		// Reset the associations of the devices that had a desktop to enclosure association
		for (int i = 0; i < devices.size(); i++) {
			myNodeRelationshipManager.resetDeviceAssociations(((Integer)devices.elementAt(i)).intValue());
		}
	}	

}
