/*
 * Holds the two devices that share one middle column of the enclosure, a top and a bottom, either
 * of which may be an empty placeholder. render wraps them in a nested table 22 pixels wide, with
 * one row per non-null half. renderXML(Element) appends their XML to a caller's devices list
 * instead of returning it. Empty halves are written with slot numbers n and n + 8, mirroring how
 * the enclosure looks them up.
 */
package com.hp.mx.portal.bpv;

import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Element;

public class MxBPVTyphoonSlot extends MxBPVContainer {
    /**
     * Either half may be null; render and renderXML then leave it out.
     */
    MxBPVElement top;
    MxBPVElement bottom;
    private static Logger log_ = Logger.getLogger( "Montero" );

    public MxBPVTyphoonSlot( MxBPVElement top, MxBPVElement bottom, MxBPVElement parent, MxLoginBean loginBean, MxObjSelections selectionsBean ) throws Exception {
        // No node of its own is passed; the wrapper only groups the two halves.
        super( null, parent, loginBean, selectionsBean );
        this.top = top;
        this.bottom = bottom;
        // Set on the wrapper whatever the halves hold.
        deviceType = "EmptySlot";
    }

    /**
     * Fixed at one column, the same 22 pixels per column the enclosure uses.
     */
    public String getWidth() {
        return( "22" );
    }

    protected void renderStart(JspWriter jspWriter ) throws Exception {
        jspWriter.println( "<td>" );
        jspWriter.println( "    <table borderColor=\"#999999\" cellSpacing=\"0\" cellPadding=\"0\" width=\"" + getWidth() + "\" align=\"center\" border=\"0\">" );
    }

    protected void renderEnd(JspWriter jspWriter) throws Exception {
        jspWriter.println( "    </table>" );
        jspWriter.println( "</td>" );
    }

    public void render(JspWriter jspWriter ) throws Exception {
        renderStart(jspWriter);

        if ( top != null ) {
            jspWriter.println( "        <tr>" );
            top.render(jspWriter);
            jspWriter.println( "        </tr>" );
        }

        if ( bottom != null ) {
            jspWriter.println( "        <tr>" );
            bottom.render(jspWriter);
            jspWriter.println( "        </tr>" );
        }

        renderEnd(jspWriter);
    }

    public void populateAll() throws Exception {
        //  Nothing to populate; top and bottom are supplied by the constructor.
    }
    
    /**
     * Only logs and returns null; the devices are written by the overload that takes a list.
     */
    public Element renderXML(){
    	if (log_.isEnabledFor(Level.DEBUG)){
    		log_.debug("MxBPVTyphoonSlot.renderXML()");
    	}
    	return null;
    }
    
    public Element renderXML(Element deviceslist){
    	if (log_.isEnabledFor(Level.DEBUG)){
    		log_.debug("MxBPVTyphoonSlot.renderXML(Element "+deviceslist +")");
    	}
    	BPVXML bpvXml = BPVXML.getInstance();
        if ( top != null ) {
        	if (log_.isEnabledFor(Level.DEBUG)){
        		log_.debug("MxBPVTyphoonSlot.renderXML(Element) Rendering top typhoon Server slot");
        	}
        	if(top instanceof MxBPVEmptySlot){
        		// An empty top is written as a one-by-one front bay at its own slot number, then
        		// takes the wrapper's slot number.
        		deviceslist.addContent(bpvXml.createEmptySlot(top.getSlotNumber(), 1, 1, "noblade-1x-1y.gif", "Front"));
        		top.setSlotNumber(getSlotNumber());
        	}
        	else
        		deviceslist.addContent(top.renderXML());
        }
        if ( bottom != null ) {
        	if (log_.isEnabledFor(Level.DEBUG)){
        		log_.debug("MxBPVTyphoonSlot.renderXML(Element) Rendering bottom typhoon Server slot ");
        	}
        	if(bottom instanceof MxBPVEmptySlot){
        		// An empty bottom carries its column number, so 8 is added: an empty bottom in
        		// column 3 is written as slot 11, the slot the enclosure queried for it.
        		deviceslist.addContent(bpvXml.createEmptySlot((bottom.getSlotNumber() + 8), 1, 1, "noblade-1x-1y.gif", "Front"));
        		bottom.setSlotNumber(getSlotNumber()+8);
        	}
        	else
        		deviceslist.addContent(bottom.renderXML());
        }
		// Always null; callers read the result from deviceslist.
		return null;
    }
}
