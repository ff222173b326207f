/*
 * Stands for one blade server inside an enclosure. The constructor reads the blade's slot number
 * and slot counts from its node associations, then corrects the width and height in slots when
 * they do not match the total. render writes an HTML cell holding a blade image with hover swap, a
 * localized tooltip, a status icon, a drill-down link and a selection checkbox. The slot width and
 * the element height drive the cell width and the image chosen. renderXML hands the work to
 * BPVXML.
 */
package com.hp.mx.portal.bpv;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.portal.core.MxDrillDown;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.i18n.MonteroResourceManager;
import com.hp.mx.portal.ui.MxLoginBean;

import java.text.MessageFormat;

import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Element;

public class MxBPVServer extends MxBPVElement
{
    private static Logger log_ = Logger.getLogger("Montero");

    /**
     * Total slots and the slots across (X) and down (Y), as read from the associations and then
     * adjusted in the constructor. The X count sets the drawn width.
     */
    private int numSlotsUsed;
    private int numSlotsUsedXDir;
    private int numSlotsUsedYDir;

    public MxBPVServer(MxNode node, MxBPVElement parent, MxLoginBean loginBean, MxObjSelections selectionsBean) throws Exception
    {
        super(node, parent, loginBean, selectionsBean);
        
        if (log_.isEnabledFor(Level.INFO))
            log_.info("MxBPVServer.MxBPVServer(" + node + "," + parent  + "," + loginBean + "," + selectionsBean  + ")");

        NodeAssociationsManager nodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
    	NodeAssociations nodeAssociations = nodeAssociationsManager.getNodeAssociations(getKey());

        // slotNumber is an inherited field. It becomes the first slot shown in the tooltip.
        slotNumber = nodeAssociations.getSlotNumber();
        numSlotsUsed = nodeAssociations.getNumBladeSlotsUsed();
        numSlotsUsedXDir = nodeAssociations.getNumBladeSlotsUsedXDir();
        numSlotsUsedYDir = nodeAssociations.getNumBladeSlotsUsedYDir();

// there are times when the number of UXDirs and UYDirs does not jive with the number of blade
// slots used.  when this happens we will do our best to do what makes sense.
        if (parent instanceof MxBPVIceServerEnclosure)
            numSlotsUsedYDir = 2;
        
        // any blade whose dimensions don't match its slot count
        if (numSlotsUsedXDir * numSlotsUsedYDir != numSlotsUsed)
        {
            // Example: a blade reported as using 2 slots at 1 x 1 gives a product of 1, not 2, so
            // it becomes 2 x 2. Under an Ice enclosure Y is already forced to 2, so a 2-slot blade
            // reported as 2 x 1 also ends up 2 x 2. After this step X times Y need not equal the
            // total.
            numSlotsUsedXDir = numSlotsUsed;
            numSlotsUsedYDir = 2;
        }

        deviceType = "BladeServer";
    }

   public int getNumSlotsUsed()
    {
        return numSlotsUsed;
    }

    public int getNumSlotsUsedXDir()
    {
        return numSlotsUsedXDir;
    }

    public int getNumSlotsUsedYDir()
    {
        return numSlotsUsedYDir;
    }
    
    String getDrillDownURL()
	{
	    if (log_.isEnabledFor(Level.INFO))
	        log_.info("MxBPVServer.getDrillDownURL()");

	    // Drill-down goes by the device GUID rather than the key, with globalsetting=true.
	    return "/mxportal/drilldown/MxDrillDown.jsp?deviceGUID=" + getGUID() + "&drillDownType=" + MxDrillDown.DEVICE_NAME_DRILL_DOWN + "&globalsetting=true";
	}
    
    private String getBladeImage()
    {
        String bladeImage;
        
		// Height chooses the image family. A height of 30 uses the single T1 image whatever the
		// width. A height of 80 uses T2x plus the X count, so X=3 gives IceBladeButtonT2x3.gif.
		// Any other height uses the plain name plus the X count.
		if (getHeight() == 30)
	    	bladeImage = "../images/IceBladeButtonT1.gif";
	    else if (getHeight() == 80)
	    	bladeImage = "../images/IceBladeButtonT2x" + numSlotsUsedXDir + ".gif";
	    else
	    	bladeImage = "../images/IceBladeButton" + numSlotsUsedXDir  + ".gif";
		return bladeImage;
	}

    private String getBladeOverImage()
    {
        String bladeOverImage;

		// This must mirror getBladeImage case for case, so the hover swap moves between images of
		// the same size.
		if (getHeight() == 30)
	    	bladeOverImage = "../images/IceBladeButtonOverT1.gif";
	    else if (getHeight() == 80)
	    	bladeOverImage = "../images/IceBladeButtonOverT2x" + numSlotsUsedXDir + ".gif";
	    else
	    	bladeOverImage = "../images/IceBladeButtonOver" + numSlotsUsedXDir  + ".gif";
		return bladeOverImage;
	}

    public void render(JspWriter jspWriter) throws Exception
    {
        if (log_.isEnabledFor(Level.INFO))
            log_.info("MxBPVServer.render(" + jspWriter + ")");
        
        // calculate the width for used slots --	22-pixels per slot for ICEBlades
		String width = Integer.toString(numSlotsUsedXDir * 22);
		
		
		String tooltip;
	    // Build hover text
		if (numSlotsUsedXDir == 1)
		{
			// The message gets three arguments in order: blade name, parent name, first slot. The
			// parent must not be null.
			tooltip = MessageFormat.format(MonteroResourceManager.getInstance().getString("tooltip.OneSlot", getLoginBean().getLocale()),
											new Object[] { getName(), getParent().getName(), new Integer(slotNumber) });
		}
		else
		{
			// A fourth argument is added for the last slot, slotNumber + X - 1. For example, slot
			// 3 with X=2 gives slots 3 to 4.
			tooltip = MessageFormat.format(MonteroResourceManager.getInstance().getString("tooltip.MultipleSlots", getLoginBean().getLocale()),
											new Object[] { getName(), getParent().getName(), new Integer(slotNumber), new Integer(slotNumber + numSlotsUsedXDir - 1) });
		}
		
		// Build javascript checkbox checked state
	    String checkedState = getSelectionsBean().getNodes().contains(new MxObj(getNode())) ? " CHECKED" : "";

	    // Escaped once here because the same text goes into both the double-quoted title attribute
	    // and the single-quoted alt attribute.
	    tooltip = escapeAttribute(tooltip);

        jspWriter.println("<td>");
        // The same width string is used by the outer table, the blade cell and the checkbox cell
        // so they line up. It is 22 pixels per X slot, so X=3 gives "66".
        jspWriter.println("    <table borderColor=\"#999999\" cellSpacing=\"0\" cellPadding=\"0\" width=\"" + width + "\" align=\"center\" border=\"0\">");
		jspWriter.println("        <tr>");
	    // onmouseover and onmouseout swap the cell background between the over image and the
	    // normal image.
	    jspWriter.println("            <td class=\"blade\" width=\"" + width + "\" height=\"" + Integer.toString(getHeight()) + "\" title=\"" + tooltip + "\" onclick=\"document.location.href='" + getDrillDownURL() + "'\" background=\"" + getBladeImage() + "\" " + "onmouseover=\"this.setAttribute('background','" + getBladeOverImage() + "');\"" + " onmouseout=\"this.setAttribute('background','" + getBladeImage() + "');\"" + ">");
	    jspWriter.println("                <span><img class=\"statusIcon\" src='" + getStatusIcon() + "' alt='" + tooltip + "' width='15' height='15' align='middle'></span>");
	    jspWriter.println("            </td>");
		jspWriter.println("        </tr>");
		jspWriter.println("        <tr>");
	    // The checkbox passes this blade's GUID and the root container's GUID to
	    // toggleNodeSelection. Its initial state comes from the selection bean check made above.
	    jspWriter.println("            <td style=\"text-align:center\" background=\"../images/spg.gif\" width=\"" + width + "\" height=\"20\"><input name=\"ServerSelectionCheckBox\" type=\"checkbox\" onclick=\"toggleNodeSelection(this,'" + getGUID() + "','" + getRootContainer().getGUID() + "');\""+ checkedState + "></td>");
	    jspWriter.println("        </tr>");
		jspWriter.println("    </table>");
		jspWriter.println("</td>");
    }

    /**
     * Works in one pass and appends each entity without scanning it again, so an & already in the
     * text becomes &amp; exactly once. Example: Bay 'A' becomes Bay &#39;A&#39;.
     */
    private static String escapeAttribute(String text)
    {
        if (text == null)
            return null;
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    String getBladeFrontImage()
    {
        if (log_.isEnabledFor(Level.INFO))
            log_.info("MxBPVServer.getBladeImage()");
        
            // File name from the adjusted slot counts. For example, X=2 and Y=2 gives
            // BL-2x-2y-Front.gif.
            String bladeImage = "BL-" + getNumSlotsUsedXDir() + "x-" + getNumSlotsUsedYDir() + "y-Front.gif";
		return bladeImage;
	}
    
    public Element renderXML()
    {
        if (log_.isEnabledFor(Level.DEBUG))
            log_.debug("MxBPVServer.renderXML()");
        
	    BPVXML bpvXml = BPVXML.getInstance();
	    // The XML element is built entirely by createDevice from this element.
	    Element server = bpvXml.createDevice(this,false);
	    return server;
    }


}
