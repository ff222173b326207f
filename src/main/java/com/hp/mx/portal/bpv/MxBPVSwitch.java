/*
 * Represents an interconnect switch placed in an enclosure view. The constructor reads the
 * switch's slot number from its node associations. render writes an HTML table cell with a
 * background image that swaps on hover, a status icon, an escaped tooltip and a selection
 * checkbox. renderXML hands the switch to BPVXML.createDevice.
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

public class MxBPVSwitch extends MxBPVElement
{
	private static Logger log_ = Logger.getLogger("Montero");

	public MxBPVSwitch(MxNode node
			,MxBPVElement parent
			,MxLoginBean loginBean
			,MxObjSelections selectionsBean) throws Exception
	{
		// The slot number needs getKey, so it is read only after the superclass constructor has
		// run. Exceptions from this lookup propagate, and MxBPVServerEnclosure.getElementForSlot
		// turns them into a null element.
		super(node, parent, loginBean, selectionsBean);
		NodeAssociationsManager nodeAssociationsManager =
			NodeAssociationsManager.getDefaultManager();
		NodeAssociations nodeAssociations =
			nodeAssociationsManager.getNodeAssociations(getKey());
		slotNumber = nodeAssociations.getSlotNumber();
		deviceType = "Switch";
	}

	/**
	 * A switch takes two slot rows in the vertical direction.
	 */
	public int getNumSlotsUsedYDir()
	{
		return 2;
	}

	/**
	 * Links to the device-name drill-down page for this switch's GUID, with the global setting
	 * flag set to true.
	 */
	String getDrillDownURL()
	{
		if (log_.isEnabledFor(Level.INFO))
		{ log_.info("MxBPVServer.getDrillDownURL()"); }
		return new StringBuffer("/mxportal")
			.append("/drilldown/MxDrillDown.jsp")
			.append("?deviceGUID=").append(getGUID())
			.append("&drillDownType=").append(MxDrillDown.DEVICE_NAME_DRILL_DOWN)
			.append("&globalsetting=true")
			.toString();
	}

	private String getSwitchImage()
	{
		String image;
		// A height of 80 selects the T2 artwork. Any other height uses the standard image.
		if (getHeight() == 80)
		{
			image = "../images/switchT2.gif";
		}
		else
		{
			image = "../images/switch.gif";
		}
		return image;
	}

	private String getSwitchOverImage()
	{
		String image;
		// Uses the same height test as getSwitchImage, so the hover swap always stays within the
		// same artwork variant.
		if (getHeight() == 80)
		{
			image = "../images/switchOverT2.gif";
		}
		else
		{
			image = "../images/switchOver.gif";
		}
		return image;
	}
	
	public void render(JspWriter jspWriter) throws Exception
	{
		// The localized "tooltip.Interconnect" pattern is filled with the switch name as {0} and
		// the parent enclosure's name as {1}.
		String tooltip =
			MessageFormat.format(
				MonteroResourceManager.getInstance().getString(
					"tooltip.Interconnect",getLoginBean().getLocale()),
					new Object[] {getName(),getParent().getName()});
		// The tooltip is escaped once and used for both the cell's title and the icon's alt. Both
		// sit inside quoted attributes.
		String tooltipAttr = escapeAttribute(tooltip);
		// The box is pre-checked when the selection set holds an MxObj for this node. This depends
		// on MxObj equality for a freshly built object.
		String checkedState =
			(getSelectionsBean().getNodes().contains(new MxObj(getNode()))? " CHECKED" : "");
		
		jspWriter.println("<td>");
		jspWriter.println(
			"    <table borderColor=\"#999999\" cellSpacing=\"0\" cellPadding=\"0\" width=\"22\" align=\"center\" border=\"0\">");
		jspWriter.println("        <tr>");
		jspWriter.println(new StringBuffer(
			  "            <td class=\"blade\" width=\"22\" height=\"")
			.append(getHeight())
			.append("\" title=\"").append(tooltipAttr).append("\"")
			.append(" onclick=\"document.location.href='").append(getDrillDownURL()).append("'\" ")
			.append("background=\"").append(getSwitchImage()).append("\" ")
			.append("onmouseover=\"this.setAttribute('background','").append(getSwitchOverImage()).append("');\" ")
			.append("onmouseout=\"this.setAttribute('background','").append(getSwitchImage()).append("');\"")
			.append(">")
			.toString());
		jspWriter.println(new StringBuffer(
			  "                <span><img class=\"statusIcon\" src='")
			.append(getStatusIcon())
			.append("' alt='").append(tooltipAttr).append("' width='15' height='15' align='middle'></span>")
			.toString());
		jspWriter.println("            </td>");
		jspWriter.println("        </tr>");
		jspWriter.println("        <tr>");
		// The checkbox passes both this switch's GUID and the root container's GUID to
		// toggleNodeSelection.
		jspWriter.println(new StringBuffer(
			"            <td background=\"../images/spg_black.gif\" width=\"22\" height=\"20\"><input name=\"ServerSelectionCheckBox\" type=\"checkbox\" onclick=\"toggleNodeSelection(this,'")
			.append(getGUID()).append("','").append(getRootContainer().getGUID()).append("');\"")
			.append(checkedState).append("></td>")
			.toString());
		jspWriter.println("        </tr>");
		jspWriter.println("    </table>");
		jspWriter.println("</td>");
	}

	/**
	 * Returns null for null input. Any other string comes back with the five markup characters
	 * replaced and everything else unchanged.
	 */
	private static String escapeAttribute(String value)
	{
		if (value == null)
		{
			return null;
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				// Characters are escaped one at a time, so an existing "&amp;" becomes "&amp;amp;"
				// and is never left as is. Both quote kinds are escaped because attributes here
				// use either.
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

	/**
	 * Builds only a file name, with no path. For example, (2, 1) gives "switch-2x-1y-Front.gif".
	 */
	String getSwitchFrontImage(int xDirection, int yDirection)
	{
		if (log_.isEnabledFor(Level.INFO))
		{ log_.info(new StringBuffer(
			  "MxBPVSwitch.getSwitchFrontImage(").append(xDirection)
			.append(",").append(yDirection).append(")").toString()); }
		String image =
			new StringBuffer(
				  "switch-").append(xDirection)
				.append("x-").append(yDirection)
				.append("y-Front.gif")
				.toString();
		if (log_.isEnabledFor(Level.INFO))
		{ log_.info(new StringBuffer("MxBPVSwitch.getSwitchFrontImage(")
				.append(xDirection).append(",").append(yDirection)
				.append(")-Switch image URL :").append(image).toString());
		}
		return image;
	}
	
	public Element renderXML()
	{
		if (log_.isEnabledFor(Level.INFO))
		{ log_.info("MxBPVSwitch.renderXML()"); }
		BPVXML bpvXml = BPVXML.getInstance();
		// The whole XML element comes from BPVXML, and this switch adds no child content of its
		// own.
		Element bpv_switch = bpvXml.createDevice(this,false);
		return bpv_switch;
	}
}
