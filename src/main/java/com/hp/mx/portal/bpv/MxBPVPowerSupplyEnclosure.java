/*
 * Stands for a power supply enclosure in the rack view. It holds no child elements, because
 * populateAll adds nothing. render writes a single table row with one clickable cell that opens
 * the drill-down page for this device. renderXML hands the work to the BPVXML singleton.
 */
package com.hp.mx.portal.bpv;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.core.MxDrillDown;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Element;

public class MxBPVPowerSupplyEnclosure extends MxBPVContainer
{
    private static Logger log_ = Logger.getLogger("Montero");

    public MxBPVPowerSupplyEnclosure(MxNode node, MxBPVElement parent, MxLoginBean loginBean, MxObjSelections selectionsBean) throws Exception
    {
        super(node, parent, loginBean, selectionsBean);

        deviceType = "PowerEnc";
    }

    private String getDrillDownURL()
    {
        // The device is picked by this element's key. The drill-down type is fixed to the
        // device-name view.
        return "/mxportal/drilldown/MxDrillDown.jsp?drillDownType=" + MxDrillDown.DEVICE_NAME_DRILL_DOWN + "&deviceId=" + getKey();
    }

    /**
     * Left empty on purpose, so this enclosure never has children to render or serialize.
     */
    public void populateAll() throws Exception
    {
    }

    public void render(JspWriter jspWriter) throws Exception
    {
    	renderStart(jspWriter);

    	// The name goes into a double-quoted title attribute. Escaping it keeps a quote or & in
    	// the name from breaking the cell markup.
    	String title = escapeAttribute("Power Supply Enclosure: " + getName());
    	jspWriter.println("            <tr>");

        // A fixed 40 by 200 pixel cell with a lightning-bolt image. Clicking anywhere in it goes
        // to getDrillDownURL.
        jspWriter.println("                <td class=\"powerSupply\" title=\"" + title + "\"" + " onclick=\"document.location.href='" + getDrillDownURL() + "'\"" + " align=\"middle\" background=\"../images/spg_dkGray.gif\" height=\"40\" width=\"200\"><IMG src=\"../images/Lbolt.gif\" align=\"absMiddle\" border=\"0\"></td>");

        jspWriter.println("            </tr>");

		renderEnd(jspWriter);
    }

    /**
     * Replaces &, <, >, " and ' with entities; for example A&"B becomes A&amp;&quot;B. Null input
     * returns null.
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

    public Element renderXML()
    {
        if(log_.isEnabledFor(Level.DEBUG))
            log_.debug("MxBPVPowerSupplyEnclosure.renderXML()");
        
        BPVXML bpvXml = BPVXML.getInstance();
	    // Everything about the XML element is left to createPowerSupplyEnclosure. The login bean
	    // is passed along with this element.
	    Element powerSupply = bpvXml.createPowerSupplyEnclosure(this,loginBean);
	    return powerSupply;
    }

}
