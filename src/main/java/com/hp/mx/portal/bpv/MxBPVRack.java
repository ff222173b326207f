/*
 * Draws a whole rack as the root of the element tree; its parent is always null. populateAll reads
 * the rack's container device tree and adds one child element for each enclosure directly inside
 * it, in tree order. render wraps the children's HTML in the rack frame written by renderRackStart
 * and renderRackEnd. renderXML builds a rack element with each child's XML element under it.
 * getWidth takes its value from the children and caches it in a field.
 */
package com.hp.mx.portal.bpv;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspWriter;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Element;

public class MxBPVRack extends MxBPVContainer
{
    private static Logger log_ = Logger.getLogger("Montero");

    /**
     * Cached width. It starts as "100%" and is replaced by the first child width that differs from
     * it (see getWidth).
     */
    private String width = "100%";

    public MxBPVRack(MxNode node, MxLoginBean loginBean, MxObjSelections selectionsBean) throws Exception
    {
        super(node, null, loginBean, selectionsBean);

        deviceType = "Rack";
    }

    /**
     * renderStart and renderEnd are overridden so that render's calls to them draw the rack frame.
     */
    protected void renderStart(JspWriter jspWriter) throws Exception
    {
        renderRackStart(jspWriter);
    }

    protected void renderEnd(JspWriter jspWriter) throws Exception
    {
        renderRackEnd(jspWriter);
    }

    /**
     * Opens the outer frame table. First it writes a top row of corner and top images spanning
     * three columns. Then it writes a middle row with a gray left border cell and a cell holding
     * an inner table of class rackOutsideBorder. The inner table, its cell, the row and the outer
     * table are all left open, so every call must be followed by renderRackEnd.
     */
    public static void renderRackStart(JspWriter jspWriter) throws Exception
    {
        jspWriter.println("<p>");
        jspWriter.println("<table height=\"20\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\" border=\"0\">");
        jspWriter.println("    <tr height=\"15\">");
        jspWriter.println("        <td bgColor=\"#999999\" colSpan=\"3\">");
        jspWriter.println("            <table cellSpacing=\"0\" cellPadding=\"0\" width=\"100%\" border=\"0\">");
        jspWriter.println("                <tr>");
        jspWriter.println("                    <td width=\"17\"><IMG height=\"15\" src=\"../images/rack_corner_tl.gif\" width=\"17\" border=\"0\"></td>");
        jspWriter.println("                    <td width=\"100%\"><IMG height=\"15\" src=\"../images/rack_top.gif\" width=\"100%\"></td>");
        jspWriter.println("                    <td width=\"17\"><IMG height=\"15\" src=\"../images/rack_corner_tr.gif\" width=\"17\"></td>");
        jspWriter.println("                </tr>");
        jspWriter.println("            </table>");
        jspWriter.println("        </td>");
        jspWriter.println("    </tr>");

        jspWriter.println("    <tr>");
        jspWriter.println("        <td bgColor=\"#999999\" style=\"border-left: solid Black 1px;\">");
        jspWriter.println("            &nbsp;&nbsp;");
        jspWriter.println("        </td>");
        jspWriter.println("        <td>");
        jspWriter.println("            <table class=\"rackOutsideBorder\" cellSpacing=\"0\" cellPadding=\"0\" align=\"center\" border=\"0\">");
    	}

    /**
     * Closes, in reverse order, what renderRackStart opened. It then adds the gray right border
     * cell and writes the bottom row of corner and bottom images before closing the outer table.
     */
    public static void renderRackEnd(JspWriter jspWriter) throws Exception
    {
        jspWriter.println("            </table>");
        jspWriter.println("        </td>");
        jspWriter.println("        <td bgColor=\"#999999\"  style=\"border-right: solid Black 1px;\">");
        jspWriter.println("            &nbsp;&nbsp;");
        jspWriter.println("        </td>");
        jspWriter.println("    </tr>");

        jspWriter.println("    <tr height=\"22\">");
        jspWriter.println("        <td bgColor=\"#ffffff\" colSpan=\"3\">");
        jspWriter.println("            <table cellSpacing=\"0\" cellPadding=\"0\" width=\"100%\" border=\"0\">");
        jspWriter.println("                <tr>");
        jspWriter.println("                    <td align=\"left\" width=\"17\"><IMG height=\"22\" src=\"../images/rack_corner_bl.gif\"></td>");
        jspWriter.println("                    <td align=\"middle\" width=\"100%\"><IMG height=\"22\" src=\"../images/rack_bottom.gif\" width=\"100%\"></td>");
        jspWriter.println("                    <td align=\"right\" width=\"17\"><IMG height=\"22\" src=\"../images/rack_corner_br.gif\"></td>");
        jspWriter.println("                </tr>");
        jspWriter.println("            </table>");
        jspWriter.println("        </td>");
        jspWriter.println("    </tr>");
        jspWriter.println("</table>");
    	}

    public void render(JspWriter jspWriter) throws Exception
    {
        renderStart(jspWriter);

        // Children render in the order populateAll added them. All of their output lands inside
        // the inner table left open by renderRackStart.
        for (Iterator iter = iterator(); iter.hasNext();)
        {
            MxBPVElement childElement = (MxBPVElement)iter.next();
            childElement.render(jspWriter);
        }

        renderEnd(jspWriter);
    }
    
    public Element renderXML()
    {
        if(log_.isEnabledFor(Level.DEBUG))
            log_.debug("MxBPVRack.renderXML()");
        
        BPVXML bpvXml = BPVXML.getInstance();
        
	    // One iterator serves both the hasNext flag and the loop. hasNext does not advance it, so
	    // the loop still visits every child.
	    Iterator iter = iterator();
	    // The third argument tells createRack whether the rack has any children at all.
	    Element root = bpvXml.createRack(this,loginBean,iter.hasNext());
	    
	    log_.info("Iterator:"+ iter.toString());
	    
	    while(iter.hasNext())
	    {
	    		MxBPVElement childElement = (MxBPVElement)iter.next();
	        Element device = childElement.renderXML();
	        // Each child's XML element is appended under the rack root in iteration order.
	        root.addContent(device);
	    }
	    
	    return root;
    }

    public void populateAll() throws Exception
    {
        if(log_.isEnabledFor(Level.INFO))
            log_.info("MxBPVRack.populateAll()");
            
        MxNodeClient nodeClient = getLoginBean().getNodeClient();
    	
    	NodeAssociationsManager nodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
    	// Associations are looked up by this rack's own key.
    	NodeAssociations nodeAssociations = nodeAssociationsManager.getNodeAssociations(getKey());
    	
        // Each child of this tree node is a device sitting directly in the rack. Deeper levels are
        // not read here.
        DefaultMutableTreeNode rack = nodeAssociations.getContainerDeviceTree();

        for (Enumeration enum_ = rack.children(); enum_.hasMoreElements();)
        {

            DefaultMutableTreeNode enclosureNode = (DefaultMutableTreeNode)enum_.nextElement();
            
            // Each tree node carries its device key as an Integer user object, which is then used
            // to fetch the node.
            Integer devKey = (Integer)enclosureNode.getUserObject();

            MxNode childNode = nodeClient.getNodeByKey(devKey, false);
            
            // Only devices of type "Enclosure" become children. Any other device directly in the
            // rack is skipped and does not appear in the view.
            if (childNode.getDeviceType().equals("Enclosure"))
            {
                List subTypes = childNode.getDeviceSubTypes();

                // The "PowerEnc" subtype selects the power supply element. Every other enclosure
                // goes through the MxBPVServerEnclosure.create factory.
                if (subTypes.contains("PowerEnc"))
                {
                    if(log_.isEnabledFor(Level.DEBUG))
                        log_.debug("Adding Power enclosure");
                    
                    // Add the Power supply enclosure object instead
                    MxBPVPowerSupplyEnclosure enclosureElement = new MxBPVPowerSupplyEnclosure(childNode, this, getLoginBean(), getSelectionsBean());
                    add(enclosureElement);
                }
                else
                {
                    if(log_.isEnabledFor(Level.DEBUG))
                        log_.debug("Adding Server Enclosure");
                    
                    // Otherwise it's a server enclosure in the rack...
                    MxBPVServerEnclosure enclosureElement = MxBPVServerEnclosure.create(childNode, this, getLoginBean(), getSelectionsBean());
                    add(enclosureElement);
                }
            }
        }
    }

    /**
     * Example: with child widths "100%", "300" and "250", the value "300" is stored and returned,
     * and later calls skip the scan. If there are no children, or all of them report "100%", the
     * result is "100%" and the scan runs again on the next call.
     */
    public String getWidth()
    {
    	String childWidth;
    	
    	if (width.equals("100%"))
    	{
    		for (Iterator iter = iterator(); iter.hasNext();)
    		{
    			MxBPVElement childElement = (MxBPVElement)iter.next();
    			childWidth = childElement.getWidth();
    		
    			if (! childWidth.equals("100%"))
    			{
    				width = childWidth;
    				break;
    			}
    		}	
    	}
    		
        return width;
    }

}
