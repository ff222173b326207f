/*
 * Stands for an unoccupied blade or switch slot. It is built without a node or beans, so it has no
 * status, key or GUID. It draws a 22-pixel cell with an image chosen from the switch flag and the
 * height, and names a front image from its spans.
 */
package com.hp.mx.portal.bpv;

import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Element;

public class MxBPVEmptySlot extends MxBPVElement {
    private static Logger log_ = Logger.getLogger("Montero");

    boolean switchSlot;
    private int slotsUsedXDirection;
    private int slotsUsedYDirection;
    private String imageURL;

    public MxBPVEmptySlot(boolean switchSlot, int slot) {
        super(null, null, null, null);

        this.switchSlot = switchSlot;
        deviceType = "EmptySlot";
        slotNumber = slot;
        // getHeight still returns the inherited 60 at this point, so the span down is set to 2
        // here.
        if (getHeight() == 50)
            this.slotsUsedYDirection = 1;
        else
            this.slotsUsedYDirection = 2;

        this.slotsUsedXDirection = 1;
    }

    public int getNumSlotsUsedXDir() {
        return slotsUsedXDirection;
    }

    public int getNumSlotsUsedYDir() {
        return slotsUsedYDirection;
    }

    /**
     * Blade slots have images for heights 50 and 100 plus a default; switch slots have one for 100
     * plus a default.
     */
    private String getImage() {
        String image;
        if (!switchSlot) {
            if (getHeight() == 50)
                image = "../images/nobladeT1.gif";
            else if (getHeight() == 100)
                image = "../images/nobladeT2.gif";
            else
                image = "../images/noblade.gif";
        } else {
            if (getHeight() == 100)
                image = "../images/switchEmptyT2.gif";
            else
                image = "../images/switchEmpty.gif";
        }
        return image;
    }

    /**
     * With spans 1 and 2, a blade slot gives noblade-1x-2y.gif and a switch slot
     * noswitch-1x-2y.gif; the name is also kept in imageURL.
     */
    String getEmptySlotImageFront() {
        if (!switchSlot)
            imageURL = "noblade-" + slotsUsedXDirection + "x" + "-"
                    + slotsUsedYDirection + "y" + ".gif";
        else
            imageURL = "noswitch-" + slotsUsedXDirection + "x" + "-"
                    + slotsUsedYDirection + "y" + ".gif";

        return imageURL;
    }

    public void render(JspWriter jspWriter) throws Exception {

        jspWriter.println("<td width=\"22\" height=\""
                + Integer.toString(this.getHeight()) + "\" background=\""
                + getImage() + "\"></td>");
    }

    public Element renderXML() {
        if (log_.isEnabledFor(Level.DEBUG))
            log_.debug("MxBPVEmptySlot.renderXML()");
        BPVXML bpvXml = BPVXML.getInstance();// Singleton
        Element server = bpvXml.createDevice(this, true);
        return server;
    }
}
