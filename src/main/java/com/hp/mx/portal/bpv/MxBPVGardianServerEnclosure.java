/*
 * Lays out a 20-slot enclosure numbered from 1. populateAll must run before render: it walks the
 * slots and puts a server, desktop or empty-slot element at each slot index. The render method
 * then draws one row of those elements and a row of black 5-pixel spacers matching their widths,
 * between the enclosure's start and end markup.
 */
package com.hp.mx.portal.bpv;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspWriter;

public class MxBPVGardianServerEnclosure extends MxBPVServerEnclosure {

    private final int numSlots = 20;
    private final int firstSlotNumber = 1;

    public MxBPVGardianServerEnclosure(MxNode node, MxBPVElement parent,
            MxLoginBean loginBean, MxObjSelections selectionsBean)
            throws Exception {
        super(node, parent, loginBean, selectionsBean);
    }

    public int getNumSlots(){
        return numSlots;
    }

    public int getFirstSlotNumber(){
        return firstSlotNumber;
    }
    public void render(JspWriter jspWriter) throws Exception {
        renderStart(jspWriter);

        jspWriter.println("            <tr bgColor=\"#cccccc\">");
        Iterator iter = iterator();
        while (iter.hasNext()) {
            MxBPVElement element = (MxBPVElement) iter.next();
            // Null entries are skipped, here and in the spacer row.
            if (element != null) {
                element.render(jspWriter);
            }
        }
        jspWriter.println("            </tr>");

        jspWriter.println("            <tr bgColor=\"#cccccc\">");
        iter = iterator();
        while (iter.hasNext()) {
            MxBPVElement element = (MxBPVElement) iter.next();
            if (element != null) {
                // Spacer width is 22 pixels per slot from getNumSlotsUsed; desktops and empty
                // slots use the base value of 1.
                int width = 22 * element.getNumSlotsUsed();
                jspWriter
                        .println("                <td background=\"../images/spg_black.gif\" height=\"5\" width=\""
                                + width
                                + "\"><IMG height=\"5\" width=\""
                                + width
                                + "\" src=\"../images/spg_black.gif\" border=\"0\"></td>");
            }
        }
        jspWriter.println("            </tr>");

        renderEnd(jspWriter);
    }

    public void populateAll() throws Exception {
        MxNode childNode;

        MxNodeClient nodeClient = getLoginBean().getNodeClient();

        NodeAssociationsManager nodeAssociationsManager = NodeAssociationsManager
                .getDefaultManager();
        NodeAssociations nodeAssociations = nodeAssociationsManager
                .getNodeAssociations(getKey());
        // Sizes the store to first slot plus count, which is 21, so slot numbers serve directly as
        // indexes.
        setSize(getFirstSlotNumber()+getNumSlots());

        // The header has no step: each branch moves i on by the slots it filled.
        for (int i = getFirstSlotNumber(); i < getFirstSlotNumber() + getNumSlots();) {
        	boolean foundSomethingInSlot = false;
            MxNode device = nodeAssociations.getDeviceBySlotNumber(i);

            if (device != null) {
                childNode = nodeClient
                        .getNodeByKey(device.getDeviceKey(), false);

                ArrayList nodeIDs = new ArrayList();
                nodeIDs.add(childNode.getObjectID());
    
                List authorizedTools = getLoginBean().getMxSessionManager()
                        .getToolClient().getToolsForSessionUserAndNodes(
                                nodeIDs);
    
                // A device for which the session user has no tools is shown as an empty slot, and
                // so is any device type other than Server and Desktop.
                if (authorizedTools.size() > 0) {
    
                    if (childNode.getDeviceType().equals("Server")) {
    
                        MxBPVServer serverElement = new MxBPVServer(childNode,
                                this, getLoginBean(), getSelectionsBean());
                        this.set(i, serverElement);
                        // A server moves i past the slots it spans, so the loop does not overwrite
                        // them.
                        i = i + serverElement.getNumSlotsUsed();
                        foundSomethingInSlot = true;
                    } else if (childNode.getDeviceType().equals("Desktop")) {
                        MxBPVDesktop desktopElement = new MxBPVDesktop(childNode,
                                this, getLoginBean(), getSelectionsBean());
                        this.set(i, desktopElement);
                        // A desktop moves i by one slot, whatever its span across.
                        i++;
                         foundSomethingInSlot = true;
                   }
                }
            } 

            if (!foundSomethingInSlot) {
                MxBPVEmptySlot emptySlot = new MxBPVEmptySlot(false, i);
                this.set(i, emptySlot);
                i++;
            }
       } // end For
    } // end populateall

}
