/*
 * Builds the view of a blade enclosure and of the devices in its slots. The static factory picks a
 * concrete enclosure subclass from the slot count stored in the enclosure's node associations, and
 * subclasses supply the slot count and the first slot number. renderXML asks BPVXML for an
 * enclosure element and adds each child's XML, where a child entry is either one element or a list
 * of elements sharing a slot. It then asks for the rear view. The slot helpers find the devices
 * associated with the enclosure at a given slot and turn each into a server, switch or desktop
 * element, but only when the session user has at least one tool for that device.
 */
package com.hp.mx.portal.bpv;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeviceAssociationObject;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Element;

public abstract class MxBPVServerEnclosure extends MxBPVContainer
{
	private static Logger log_ = Logger.getLogger("Montero");

	/**
	 * Chooses the subclass from getMaxNumItems: 16 gives a Typhoon enclosure, 20 gives a Gardian
	 * enclosure, and 0, 8 or any other count gives an Ice enclosure. For example, a stored count
	 * of 16 returns an MxBPVTyphoonServerEnclosure. Nothing here catches exceptions, so failures
	 * from the association lookup or from a constructor reach the caller.
	 */
	public static MxBPVServerEnclosure create(MxNode node
			,MxBPVElement parent
			,MxLoginBean loginBean
			,MxObjSelections selectionsBean) throws Exception
	{
		MxBPVServerEnclosure serverEnclosure = null;
		NodeAssociationsManager nodeAssociationsManager =
			NodeAssociationsManager.getDefaultManager();
		NodeAssociations nodeAssociations =
			nodeAssociationsManager.getNodeAssociations(node.getKey());
		int numSlots = nodeAssociations.getMaxNumItems();
		// the enclosure kind is chosen by its number of slots
		switch (numSlots)
		{
			// Case 0 falls through to the same Ice enclosure as 8, so an enclosure with no
			// recorded slot count still gets a view.
			case 0:
			case 8:
					if (log_.isEnabledFor(Level.DEBUG))
					{ log_.debug("MxBPVServerEnclosure.create(): IceServerEnclosure"); }
					serverEnclosure =
						new MxBPVIceServerEnclosure(node, parent, loginBean, selectionsBean);
					break;
			case 16:
					if (log_.isEnabledFor(Level.DEBUG))
					{ log_.debug("MxBPVServerEnclosure.create(): TyphoonServerEnclosure"); }
					serverEnclosure =
						new MxBPVTyphoonServerEnclosure(node, parent, loginBean, selectionsBean);
					break;
			case 20:
					if (log_.isEnabledFor(Level.DEBUG))
					{ log_.debug("MxBPVServerEnclosure.create(): GardianServerEnclosure"); }
					serverEnclosure =
						new MxBPVGardianServerEnclosure(node, parent, loginBean, selectionsBean);
					break;
			// Unlisted slot counts are not rejected and fall back to the Ice layout.
			default:
					if (log_.isEnabledFor(Level.DEBUG))
					 {log_.debug("MxBPVServerEnclosure.create(): IceServerEnclosure(within default)");}	 
					serverEnclosure =
						new MxBPVIceServerEnclosure(node, parent, loginBean, selectionsBean);
		}
		return serverEnclosure;
	}

	protected MxBPVServerEnclosure(MxNode node
			,MxBPVElement parent
			,MxLoginBean loginBean
			,MxObjSelections selectionsBean) throws Exception
	{
		super(node, parent, loginBean, selectionsBean);
		deviceType = "ServerEnc";
	}

	/**
	 * getWidth reads this value, so a subclass must return its slot count in pixel-column units of
	 * one slot each.
	 */
	public abstract int getNumSlots();

	public abstract int getFirstSlotNumber();

	/**
	 * The width is 22 pixels per slot, which matches the 22-pixel cell a switch draws. For
	 * example, 8 slots gives "176". If the subclass's getNumSlots throws, the width falls back to
	 * "100%".
	 */
	public String getWidth()
	{
		String width;
		try
		{
			width = Integer.toString(getNumSlots() * 22);
		}
		catch (Exception e)
		{
			width = "100%";
		}
		return width;
	}

	public Element renderXML()
	{
		if (log_.isEnabledFor(Level.DEBUG))
		{ log_.debug("MxBPVServerEnclosure.renderXML()"); }
		BPVXML bpvXml = BPVXML.getInstance();
		Element serverEncl= bpvXml.createBladeEnclosure(this, loginBean);
		// The container's entries are iterated in their stored order, so devices are added to the
		// enclosure element in that order.
		Iterator iter=this.iterator();
		MxBPVElement childElement=null;
		while(iter.hasNext())
		{
			// an entry is either a single element or a list of elements sharing a slot
			Object elementList=iter.next();
			if (elementList instanceof MxBPVElement)
			{
				childElement = (MxBPVElement)elementList;				
				renderDevice(childElement, serverEncl);
			} else {
				// Any entry that is not an MxBPVElement must be an ArrayList, or the cast throws.
				// A null entry fails instanceof, lands here and is skipped by the null check.
				ArrayList switchList = (ArrayList)elementList;
				if (switchList != null) {
					int sListSize=switchList.size();
					for(int i=0;i<sListSize;i++)
					{
						childElement = (MxBPVElement)switchList.get(i);
						renderDevice(childElement, serverEncl);
					}					
				}
			}
		}
		
		// The rear view is requested only after every front device has been added to serverEncl.
		bpvXml.createRearView(this,serverEncl);
		return serverEncl;
	}
	
	/**
	 * Typhoon slots write themselves into the enclosure element through their own
	 * renderXML(Element). Every other element returns its own Element, which is appended here.
	 */
	private void renderDevice(MxBPVElement childElement,Element serverEncl){
		if (log_.isEnabledFor(Level.DEBUG))
		{
			log_.debug(new StringBuffer("MxBPVServerEnclosure.createFrontDevice(")
			.append(childElement).append(",").append(serverEncl).toString());
			log_.debug(new StringBuffer("MxBPVServerEnclosure.createFrontDevice(ElemntName")
			.append(childElement.getName()).append(",ServerEnc Name:")
			.append(serverEncl.getName()).toString());
		}
		// Slot lists built by getElementsForSlot can contain null for devices that failed or that
		// the user has no tools for. Those entries are skipped here.
		if(childElement!=null){
			if(childElement instanceof MxBPVTyphoonSlot) {
				if (log_.isEnabledFor(Level.DEBUG))
				{ log_.debug("MxBPVServerEnclosure.renderXML(): " + childElement.getName()); }
				((MxBPVTyphoonSlot)childElement).renderXML(serverEncl);
			}else {
				if (log_.isEnabledFor(Level.DEBUG))
				{ log_.debug("MxBPVServerEnclosure.renderXML()" + childElement.getName()); }
				Element device=childElement.renderXML();
				serverEncl.addContent(device);
			}
		}
	}

	/**
	 * Returns one entry per device found at the slot, in the order getDeviceAtSlotNumber found
	 * them. Entries can be null. For example, two devices at slot 3, one of them with no
	 * authorized tools, gives [element, null].
	 */
	protected ArrayList getElementsForSlot(MxNodeClient nodeClient
			,NodeAssociations nodeAssociations
			,int slotNumber)
	{
		if (log_.isEnabledFor(Level.DEBUG))
		{
			log_.debug(new StringBuffer(
					"MxBPVServerEnclosure.getVectorElementForSlot(")
					.append(nodeClient).append(",").append(nodeAssociations)
					.append(",{SlotNumber:}").append(slotNumber).toString());
		}

		ArrayList deviceMxNodeList = getDeviceAtSlotNumber
		(getKey(), slotNumber);

		//making a list of element for a single Slot.
		ArrayList deviceElementList=new ArrayList();

		for (int i=0;i<deviceMxNodeList.size();i++){				
			deviceElementList.add(getElementForSlot(nodeClient,nodeAssociations,(MxNode)deviceMxNodeList.get(i)));
		}
		return deviceElementList;
	}
	
	/**
	 * Fetches the full node by the device's key, checks the user's tools, and then maps the device
	 * type to an element class. Unrecognized types become servers. Any exception, including one
	 * from an element constructor, is logged at debug level and yields null.
	 */
	protected MxBPVElement getElementForSlot(MxNodeClient nodeClient
			,NodeAssociations nodeAssociations
			,MxNode  device)
	{
		if (log_.isEnabledFor(Level.DEBUG))
		{
			log_.debug(new StringBuffer(
					"MxBPVServerEnclosure.getElementForSlot(").append(nodeClient)
					.append(",").append(nodeAssociations)
					.append(",").append(device)
					.toString());
		}

		if (device == null)
			return null;

		try
		{
			// obtani the node object
			MxNode node = nodeClient.getNodeByKey(device.getDeviceKey(),false);
			
			// Tools are queried for a one-item list holding only this node's object ID.
			ArrayList nodeIDs = new ArrayList();
			nodeIDs.add(node.getObjectID());
			List authorizedTools =
				getLoginBean().getMxSessionManager().getToolClient().
				getToolsForSessionUserAndNodes(nodeIDs);
			// skip devices the session user has no tools for
			if (authorizedTools.size() <= 0) {
				return null;
			}
			// The type match is exact and case-sensitive. A null device type throws here and ends
			// in the catch, which returns null.
			if (node.getDeviceType().equals("Server"))
			{
				return new MxBPVServer(node
					,this
					,getLoginBean()
					,getSelectionsBean());
			}
			else if (node.getDeviceType().equals("Switch"))
			{
				return new MxBPVSwitch(node
					,this
					,getLoginBean()
					,getSelectionsBean());
			}
			else if (node.getDeviceType().equals("Desktop"))
			{
				return new MxBPVDesktop(node
					,this
					,getLoginBean()
					,getSelectionsBean());
			}
			else	
			return new MxBPVServer(node
					,this
					,getLoginBean()
					,getSelectionsBean());
		}
		catch (Exception e)
		{	
			if (log_.isEnabledFor(Level.DEBUG))
			{ log_.debug("MxBPVServerEnclosure.getElementForSlot()", e); }
		}
		return null;
	}
	
	/**
	 * Gets the devices mapped at the slot number of the enclosure
	 * with the given device key.  This uses the
	 * NodeAssociationsManager.
	 *
	 * @param  enclDeviceKey The enclosure device key.
	 * @param  slotNumber
	 *
	 * @return the list of MxNode devices found at the slot.
	 */
	protected ArrayList getDeviceAtSlotNumber(
			int enclDeviceKey ,int slotNumber ) {
		if (log_.isEnabledFor(Level.DEBUG)){
			log_.debug(
					new StringBuffer("MxBPVServerEnclosure.getDeviceAtSlotNumber(")
					.append("{enclDeviceKey:}").append(enclDeviceKey)
					.append(",").append("{SlotNumber:}").append(slotNumber)
					.toString()
			);
		}
		// The associations of each device seen are kept in na, and each matching device is
		// appended to deviceList. The list starts empty so that callers always get a list, never
		// null.
		DeviceAssociationObject dao = null;
		ArrayList deviceList=new ArrayList();
		MxNode retDev = null;
		try	{
			NodeAssociationsManager myNodeAssociationsManager =NodeAssociationsManager.getDefaultManager(); 
			// Lists the devices that have associations with this enclosure. Each one is then
			// checked for its own slot number.
			Vector bladeVec =myNodeAssociationsManager.getDevicesThatHaveAssociations(enclDeviceKey,true); 
			NodeAssociations na = null;
			for (int i = 0; i < bladeVec.size(); i++) {
				dao = (DeviceAssociationObject) bladeVec.elementAt(i);
				// look up the node; undefined nodes are skipped
				MxNode tmpDev=null;
				try	{
					// An undefined node is swallowed, leaving tmpDev null so the device is skipped
					// instead of aborting the scan.
					tmpDev=MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(dao.getDeviceKey());
				}catch (MxUndefinedNodeException ex){
				}

				if (tmpDev != null)	{
					na = myNodeAssociationsManager.getNodeAssociations(dao.getDeviceKey());
					if(na!=null){
						// Every device whose stored slot equals slotNumber is kept, so a single
						// slot can yield several devices.
						if (na.getSlotNumber() == slotNumber) {
							retDev = tmpDev;
							deviceList.add(retDev);
						}
					}
				}
			}
		}catch(NodeAssociationsPersistenceException nape){
			if (log_.isEnabledFor(Level.DEBUG)){
				log_.debug("MxBPVServerEnclosure.getDeviceAtSlot()", nape);
			}
		}
		return deviceList;
	}
	
	/**
	 * Unlike the MxNode overload, this asks nodeAssociations for the device at the slot, so it
	 * yields at most one element. It returns null when the slot is empty. Authorization, type
	 * mapping and error handling are the same as in the other overload.
	 */
	protected MxBPVElement getElementForSlot(MxNodeClient nodeClient
			,NodeAssociations nodeAssociations, int slotNumber) 
	{
		if (log_.isEnabledFor(Level.DEBUG))
		{
			log_.debug(new StringBuffer(
					"MxBPVServerEnclosure.getElementForSlot(+").append(nodeClient)
					.append(",").append(nodeAssociations)
					.append(",{slotNumber:}").append(slotNumber)
					.toString());
		}

		MxNode  device =
			nodeAssociations.getDeviceBySlotNumber(slotNumber);

		if (device == null)
			return null;

		try
		{
			// obtani the node object
			MxNode node = nodeClient.getNodeByKey(device.getDeviceKey(),false);
			
			ArrayList nodeIDs = new ArrayList();
			nodeIDs.add(node.getObjectID());
			List authorizedTools =
				getLoginBean().getMxSessionManager().getToolClient().
				getToolsForSessionUserAndNodes(nodeIDs);
			// skip devices the session user has no tools for
			if (authorizedTools.size() <= 0) {
				return null;
			}
			if (node.getDeviceType().equals("Server"))
			{
				return new MxBPVServer(node
					,this
					,getLoginBean()
					,getSelectionsBean());
			}
			else if (node.getDeviceType().equals("Switch"))
			{
				return new MxBPVSwitch(node
					,this
					,getLoginBean()
					,getSelectionsBean());
			}
			else if (node.getDeviceType().equals("Desktop"))
			{
				return new MxBPVDesktop(node
					,this
					,getLoginBean()
					,getSelectionsBean());
			}
			else	
			return new MxBPVServer(node
					,this
					,getLoginBean()
					,getSelectionsBean());
		}
		catch (Exception e)
		{	
			if (log_.isEnabledFor(Level.DEBUG))
			{ log_.debug("MxBPVServerEnclosure.getElementForSlot()", e); }
		}
		return null;
	
	}
}
