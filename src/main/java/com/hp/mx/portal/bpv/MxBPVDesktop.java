/*
 * Renders one desktop blade in a blade enclosure, both as an HTML table cell and as an XML
 * element. The constructor reads the slot position and the slot spans across and down from the
 * node associations for this node's key. The render method then uses the span across to size the
 * cell, pick the background images and phrase the tooltip. The checkbox starts from the shared
 * selections bean and passes this element's GUID and its root container's GUID to the page script.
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

public class MxBPVDesktop extends MxBPVElement {
	private static Logger log_ = Logger
			.getLogger("Montero");

	/**
	 * Slot counts across and down, read once in the constructor; the count across drives the pixel
	 * width, the image names and the tooltip's slot range.
	 */
	private int numSlotsUsedXDir;
	private int numSlotsUsedYDir;

	public MxBPVDesktop(MxNode node, MxBPVElement parent, MxLoginBean loginBean,
			MxObjSelections selectionsBean) throws Exception {
		super(node, parent, loginBean, selectionsBean);

		NodeAssociationsManager nodeAssociationsManager = NodeAssociationsManager
				.getDefaultManager();
		NodeAssociations nodeAssociations = nodeAssociationsManager
				.getNodeAssociations(this.getKey());

		// This sets the inherited slotNumber, so getSlotNumber reports the position from the
		// associations.
		slotNumber = nodeAssociations.getSlotNumber();		
		numSlotsUsedXDir = nodeAssociations.getNumBladeSlotsUsedXDir();
		numSlotsUsedYDir = nodeAssociations.getNumBladeSlotsUsedYDir();
		deviceType = "Desktop";
	}

	public int getNumSlotsUsedXDir() {
		return numSlotsUsedXDir;
	}
	public int getNumSlotsUsedYDir() {
		return numSlotsUsedYDir;
	}

	/**
	 * Chooses the image by cell height: 30 gives a fixed T1 image, 80 a T2 image per span, any
	 * other height a plain image per span, so height 60 with a span of 2 gives
	 * IceBladeButton2.gif.
	 */
	private String getBladeImage() {
		String bladeImage;
		if (getHeight() == 30)
			bladeImage = "../images/IceBladeButtonT1.gif";
		else if (getHeight() == 80)
			bladeImage = "../images/IceBladeButtonT2x" + numSlotsUsedXDir
					+ ".gif";
		else
			bladeImage = "../images/IceBladeButton" + numSlotsUsedXDir + ".gif";
		return bladeImage;
	}

	/**
	 * Follows the same height rules as getBladeImage, because onmouseover and onmouseout swap the
	 * cell between the two images.
	 */
	private String getBladeOverImage() {
		String bladeOverImage;
		if (getHeight() == 30)
			bladeOverImage = "../images/IceBladeButtonOverT1.gif";
		else if (getHeight() == 80)
			bladeOverImage = "../images/IceBladeButtonOverT2x"
					+ numSlotsUsedXDir + ".gif";
		else
			bladeOverImage = "../images/IceBladeButtonOver" + numSlotsUsedXDir
					+ ".gif";
		return bladeOverImage;
	}

	/**
	 * Replaces the five HTML special characters with entities and returns an empty string for
	 * null, so a<b's becomes a&lt;b&#39;s. Both quote kinds are escaped because the tooltip goes
	 * into a double-quoted title attribute and a single-quoted alt attribute.
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return "";
		StringBuffer buf = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				buf.append("&amp;");
				break;
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			case '"':
				buf.append("&quot;");
				break;
			case '\'':
				buf.append("&#39;");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}

	public void render(JspWriter jspWriter) throws Exception {
		// Each slot is 22 pixels wide, so a desktop spanning 2 slots gets "44".
		String width = Integer.toString(numSlotsUsedXDir * 22);

		String tooltip;
		// A one-slot desktop gets a single slot number; otherwise the message shows a range whose
		// last slot is slotNumber plus span minus one, so slot 3 spanning 2 gives 3 to 4.
		if (numSlotsUsedXDir == 1)
			tooltip = MessageFormat.format(MonteroResourceManager.getInstance()
					.getString("tooltip.OneSlotDesktop",
							getLoginBean().getLocale()), new Object[] {
					getName(), getParent().getName(), new Integer(slotNumber) });
		else
			tooltip = MessageFormat.format(MonteroResourceManager.getInstance()
					.getString("tooltip.MultipleSlotsDesktop",
							getLoginBean().getLocale()), new Object[] {
					getName(),
					getParent().getName(),
					new Integer(slotNumber),
					new Integer(slotNumber + numSlotsUsedXDir - 1) });

		tooltip = escapeHtml(tooltip);

		// The checkbox starts checked only when the selections bean already holds an MxObj for
		// this node.
		String checkedState = "";
		if (this.getSelectionsBean().getNodes().contains(
				new MxObj(this.getNode())))
			checkedState = " CHECKED";
		jspWriter.println("<td>");
		jspWriter
				.println("    <table borderColor=\"#999999\" cellSpacing=\"0\" cellPadding=\"0\" width=\""
						+ width
						+ "\" align=\"center\" border=\"0\">");
		jspWriter.println("        <tr>");
		jspWriter
				.println("            <td class=\"blade\" width=\""
						+ width
						+ "\" height=\""
						+ Integer.toString(this.getHeight())
						+ "\" title=\""
						+ tooltip
						+ "\" onclick=\"document.location.href='"
						+ getDrillDownURL()
						+ "'\" background=\""
						+ getBladeImage()
						+ "\" onmouseover=\"this.setAttribute('background','"
						+ getBladeOverImage()
						+ "');"
						+ "\" onmouseout=\"this.setAttribute('background','"
						+ getBladeImage() + "');" + "\">");
		jspWriter
				.println("                <span><img class=\"statusIcon\" src='"
						+ this.getStatusIcon() + "' alt='" + tooltip
						+ "' width='15' height='15' align='middle'></span>");
		jspWriter.println("            </td>");
		jspWriter.println("        </tr>");

		jspWriter.println("        <tr>");
		jspWriter
				.println("            <td style=\"text-align:center\" background=\"../images/spg.gif\" width=\""
						+ width
						+ "\" height=\"20\">"
						+ "<input name=\"ServerSelectionCheckBox\" type=\"checkbox\" onclick=\"toggleNodeSelection(this,'"
						+ this.getGUID()
						+ "','"
						+ this.getRootContainer().getGUID()
						+ "');\"" + checkedState + "></td>");
		jspWriter.println("        </tr>");

		jspWriter.println("    </table>");
		jspWriter.println("</td>");

	}

	/**
	 * Builds the front image name from both spans, so 1 across and 2 down gives
	 * BL-1x-2y-Front.gif.
	 */
	String getBladeFrontImage() {
		if (log_.isEnabledFor(Level.INFO))
			log_.info("MxBPVServer.getBladeImage()");

		String bladeImage = "BL-" + getNumSlotsUsedXDir() + "x" + "-"
				+ getNumSlotsUsedYDir() + "y" + "-Front.gif";
		return bladeImage;
	}

	/**
	 * Drill-down link used by the cell's onclick, keyed by this node's GUID.
	 */
	String getDrillDownURL() {
		if (log_.isEnabledFor(Level.INFO))
			log_.info("MxBPVServer.getDrillDownURL()");

		return "/mxportal/drilldown/MxDrillDown.jsp?deviceGUID="
				+ this.getGUID() + "&drillDownType="
				+ MxDrillDown.DEVICE_NAME_DRILL_DOWN + "&globalsetting=true";
	}
	
	/**
	 * XML output comes from the BPVXML instance, called here with false, where the empty slot
	 * passes true.
	 */
	public Element renderXML() {
		if (log_.isEnabledFor(Level.DEBUG))
			log_.debug("MxBPVDesktop.renderXML()");
		BPVXML bpvXml = BPVXML.getInstance();//Singleton
		Element server = bpvXml.createDevice(this, false);
		return server;		
	}
}
