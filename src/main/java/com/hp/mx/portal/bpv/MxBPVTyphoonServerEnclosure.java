/*
 * Lays out one ten-column enclosure as an HTML picture. populateAll asks the node client and this
 * enclosure's node associations for the devices in each column, then stores elements per column
 * with set(). The two end columns get switches, or an empty placeholder when nothing is found.
 * Columns 1 to 8 get a top device paired with the device eight slot numbers higher, a single
 * full-height device, or an empty placeholder. render then writes two table rows from whatever
 * iterator() yields: the elements' own cells, and a black 5-pixel strip under each one, 22 pixels
 * wide per column it spans.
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

import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MxBPVTyphoonServerEnclosure extends MxBPVServerEnclosure {
    /**
     * The slot class uses the same logger name. Every debug call below is wrapped in isEnabledFor,
     * so the message strings are built only when debug logging is on.
     */
    private static Logger log_ = Logger.getLogger( "Montero" );
    /**
     * getNumSlots returns the literal 10 rather than this field, so changing only this value
     * leaves the layout unchanged.
     */
    private final int numSlots = 10;
    /**
     * Read only by the pseudo-slot choice in populateAll; everything else calls
     * getFirstSlotNumber, which returns its own literal 0.
     */
    private final int firstSlotNumber = 0;
    

    public MxBPVTyphoonServerEnclosure( MxNode enclosure, MxBPVElement parent, MxLoginBean loginBean, MxObjSelections selectionsBean ) throws Exception {
        super( enclosure, parent, loginBean, selectionsBean );
    }

    /**
     * Column count that sets the loop bounds in populateAll and the width in getWidth; the switch
     * columns are the first and the last of this range.
     */
    public int getNumSlots() {
    	return(10);
    }

    public int getFirstSlotNumber() {
    	return(0);
    }

    /**
     * 22 pixels per column, so ten columns give "220"; the catch falls back to "100%" only if an
     * overriding getNumSlots throws.
     */
    public String getWidth() {
        String width;
        try {
            width = Integer.toString( getNumSlots() * 22 );
        } catch ( Exception e ) {
            width = "100%";
        }
        return width;
    }

    public void render(JspWriter jspWriter ) throws Exception{
        renderStart(jspWriter);

        // First row: each element writes its own cells, so a paired column becomes one cell
        // holding a nested table.
        jspWriter.println( "            <tr bgColor=\"#cccccc\">" );

        Iterator iter = iterator();
        while ( iter.hasNext() ) {
            MxBPVElement element = (MxBPVElement) iter.next();
            // Null entries are skipped here and in the strip row below, so both rows get the same
            // number of cells.
            if ( element != null ) element.render(jspWriter);
        }
        jspWriter.println( "            </tr>" );

        jspWriter.println( "            <tr bgColor=\"#cccccc\">" );
        iter = iterator();
        while ( iter.hasNext() ) {
            MxBPVElement element = (MxBPVElement) iter.next();
            if ( element != null ) {
                // The strip width matches the element's span: a device two columns wide gets 44
                // pixels, the same as two single columns.
                int width = 22 * element.getNumSlotsUsedXDir();
                jspWriter.println( "                <td background=\"../images/spg_black.gif\" height=\"5\" width=\"" + width + "\"><IMG height=\"5\" width=\"" + width + "\" src=\"../images/spg_black.gif\" border=\"0\"></td>" );
            }
        }
        jspWriter.println( "            </tr>" );

        renderEnd(jspWriter);
    }

    public void populateAll() throws Exception{
        if (log_.isEnabledFor(Level.DEBUG))
            log_.debug("MxBPVTyphoonServerEnclosure.populateAll()");
    	
    	final MxNodeClient nodeClient = getLoginBean().getNodeClient();
        final NodeAssociationsManager nodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
        // Looked up once by this enclosure's key and reused for every slot query in the loop.
        final NodeAssociations nodeAssociations = nodeAssociationsManager.getNodeAssociations( getKey() );

        // One position per column, indexed directly by slot number: 0 + 10 gives positions 0 to 9.
        setSize(getFirstSlotNumber() + getNumSlots());


        // There is no update clause. Each branch advances slotNumber itself, by one except when a
        // lone top device is placed, which advances by that device's column span.
        for ( int slotNumber = getFirstSlotNumber(); slotNumber < getFirstSlotNumber() + getNumSlots(); ) {
            // With first 0 and count 10, this is true for columns 0 and 9 only.
            final boolean isApollo = slotNumber == getFirstSlotNumber() || slotNumber == getFirstSlotNumber() + getNumSlots() - 1;
            if ( isApollo ) {
                //  The first and last slots hold the switches, looked up by pseudo slot 0 or 9999.
                final int pseudoSlot = slotNumber == firstSlotNumber ? 0 : 9999;
                // The switch query can return several elements for one pseudo slot.
                ArrayList elementList = getElementsForSlot(nodeClient, nodeAssociations, pseudoSlot);

                if(elementList.size() > 0) {
                    for(int i=0; i < elementList.size(); i++){
                        MxBPVElement element = (MxBPVElement)elementList.get(i);
                        if (log_.isEnabledFor(Level.DEBUG)) log_.debug("MxBPVTyphoonServerEnclosure.populateAll(): Switch Name:" + (element == null ? null : element.getName()));
                        // Elements that are not switches are only logged and are not placed.
                        if(element instanceof MxBPVSwitch){
                            String dukesSwitch = element.getNode().getClientAttribute("LOCATION");
                            // A switch whose LOCATION is RearUpperCube, compared without case, is
                            // drawn at half height (40) and counted on its parent. Any other
                            // switch, including one with no LOCATION, gets 80.
                            if ((dukesSwitch != null) && (dukesSwitch.equalsIgnoreCase("RearUpperCube"))){
                                MxBPVElement parentElement = element.getParent();
                                if(parentElement !=null) {
                                	parentElement.numDukesSwitches++;

                                    // This reads the switch's slot number before it is overwritten
                                    // with the pseudo slot below, so the two steps must stay in
                                    // this order; a switch at slot 0 records 0, any other records
                                    // 1.
                                    if (element.getSlotNumber() == 0) {
                                        parentElement.setDukesSlotNumbers(0);
                                    }
                                    else {
                                        parentElement.setDukesSlotNumbers(1);
                                    }
                                }

                                element.setHeight( 40 );
                            }
                            else {
                                element.setHeight(80);
                                
                            }

                            // Every switch in the row gets the row's pseudo slot number. The
                            // switch is placed at the real column by set(), which gathers the
                            // switches of columns 0 and 9 in a list, so each one is kept.
                            element.setSlotNumber(pseudoSlot);
                            if (log_.isEnabledFor(Level.DEBUG)) {
                            	log_.debug("MxBPVTyphoonEnclosure.populateAll():pseudoSlot:"+pseudoSlot);
                            	// Logs this enclosure's own slot number, not the switch's.
                            	log_.debug("MxBPVTyphoonEnclosure.populateAll():getSlotNumber():"+getSlotNumber());
                            }
                            set(slotNumber, element);
                            if (log_.isEnabledFor(Level.DEBUG))
                            	log_.debug("MxBPVTyphoonServerEnclosure.populateAll(): DUKES_ATTRIBUTE:"+dukesSwitch+"SlotNumber:"+slotNumber);
                        }
                        
                    }
                }
                else {
                    //  no device cards in this slot
                    final MxBPVEmptySlot emptySlot = new MxBPVEmptySlot( true, pseudoSlot );
                    // With no switch, the full column height of 100 goes to one placeholder, which
                    // already carries the pseudo slot from its constructor.
                    emptySlot.setHeight( 100 );
                    setSlotNumber(pseudoSlot);
                    if (log_.isEnabledFor(Level.DEBUG)) {
                    	log_.debug("MxBPVTyphoonEnclosure.populateAll():pseudoSlot:"+pseudoSlot);
                    	log_.debug("MxBPVTyphoonEnclosure.populateAll():getSlotNumber():"+getSlotNumber());
                    }
                    set(slotNumber, emptySlot );
                }

                // An end column always advances by exactly one.
                ++slotNumber;
            }
            else {

                // Each middle column pairs slot n with slot n + 8: column 3 queries slots 3 and
                // 11, so columns 1 to 8 cover slots 1 to 16.
                MxBPVElement top = getElementForSlot( nodeClient, nodeAssociations, slotNumber );
                MxBPVElement bottom = getElementForSlot( nodeClient, nodeAssociations, slotNumber + 8 );
                // Both halves present: each is 30 high inside a two-row wrapper, and the loop
                // advances by one whatever either device's span.
                if(top != null && bottom != null){
            		if (log_.isEnabledFor(Level.DEBUG)) {
                		log_.debug("MxBPVTyphoonServerEnclosure.populateAll(): ****Blade  Name:" + top.getName());
                	}
            		if (log_.isEnabledFor(Level.DEBUG)){
            			log_.debug("MxBPVTyphoonServerEnclosure.populateAll(): ****Blade Name:" + bottom.getName());
            		}
                    top.setHeight( 30 );
                    bottom.setHeight( 30 );
                    set(slotNumber, new MxBPVTyphoonSlot( top, bottom, this, getLoginBean(), getSelectionsBean()));
                    ++slotNumber;
                }
                else if(top != null && bottom == null){
                	if (log_.isEnabledFor(Level.DEBUG)){
            			log_.debug("MxBPVTyphoonServerEnclosure.populateAll(): ****Blade  Name:"+ top.getName() );
                	}
                	// A one-row top device gets an empty bottom placeholder (30 over 50); a taller
                	// one fills the column alone at 80.
                	if(top.getNumSlotsUsedYDir() == 1){
                    bottom = new MxBPVEmptySlot( false, slotNumber );
                    top.setHeight( 30 );
                    bottom.setHeight( 50 );
                    set(slotNumber, new MxBPVTyphoonSlot( top, bottom, this, getLoginBean(), getSelectionsBean()));
                	}
                	else{
                		top.setHeight(80);
                		set(slotNumber, top);
                	}
                    // Skips the columns the device covers: a device two columns wide at column 3
                    // moves on to column 5, so column 4 gets no set() call.
                    slotNumber += top.getNumSlotsUsedXDir();
                }
                else if(top == null && bottom != null){
                    // Only the bottom exists: an empty top of 50 over the device at 30.
                    top = new MxBPVEmptySlot( false, slotNumber );
                    top.setHeight( 50 );
                    bottom.setHeight( 30 );
                    set(slotNumber, new MxBPVTyphoonSlot( top, bottom, this, getLoginBean(), getSelectionsBean()));
                    ++slotNumber;

                }
                else {
                    // Neither half exists: one full-height placeholder carrying the column number.
                    final MxBPVEmptySlot emptySlot = new MxBPVEmptySlot( false, slotNumber );
                    emptySlot.setHeight( 100 );
                    set(slotNumber, emptySlot);
                    ++slotNumber;
                }

            }
        }
    }
}
