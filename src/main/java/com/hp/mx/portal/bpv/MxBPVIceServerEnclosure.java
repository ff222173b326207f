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

/**
 * An enclosure with a fixed ten positions, 0 to 9. The first and last positions are switch rows
 * and the positions between them hold blades or empty slots.
 */
public class MxBPVIceServerEnclosure extends MxBPVServerEnclosure
{
    private static Logger log_ = Logger.getLogger("Montero");

	/**
	 * Together with firstSlotNumber this sets the index range used by populateAll. With 0 and 10
	 * that range is 0 through 9.
	 */
	private final int numSlots = 10;
	private final int firstSlotNumber = 0;

	public MxBPVIceServerEnclosure(MxNode node, MxBPVElement parent, MxLoginBean loginBean, MxObjSelections selectionsBean) throws Exception
    {
	    super(node, parent, loginBean, selectionsBean);
	}

	public int getNumSlots()
    {
		return numSlots;
	}

	public int getFirstSlotNumber()
    {
		return firstSlotNumber;
	}

    /**
     * Writes two table rows. The first holds each child element. The second is a 5-pixel black bar
     * under each child.
     */
    public void render(JspWriter jspWriter) throws Exception
    {
    	renderStart(jspWriter);

        jspWriter.println("            <tr bgColor=\"#cccccc\">");

        for (Iterator iter = iterator(); iter.hasNext();)
        {
            MxBPVElement element = (MxBPVElement)iter.next();
            if (element != null)
                element.render(jspWriter);
        }

        jspWriter.println("            </tr>");

        jspWriter.println("            <tr bgColor=\"#cccccc\">");

        for (Iterator iter = iterator(); iter.hasNext();)
        {
            MxBPVElement element = (MxBPVElement)iter.next();
            if (element != null)
            {
                // 22 pixels per slot used, so a child using 2 slots gets a 44-pixel bar.
                int width = (22 * element.getNumSlotsUsed());
                jspWriter.println("                <td background=\"../images/spg_black.gif\" height=\"5\" width=\"" + width + "\"><IMG height=\"5\" width=\"" + width + "\" src=\"../images/spg_black.gif\" border=\"0\"></td>");
            }
        }

        jspWriter.println("            </tr>");

		renderEnd(jspWriter);
    }


    
    
	public void populateAll() throws Exception
    {
	    MxNodeClient nodeClient = getLoginBean().getNodeClient();
		
		// Get the Node Associations for this enclosure so that we can
		// map out the slot positions
		NodeAssociationsManager nodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
		NodeAssociations nodeAssociations = nodeAssociationsManager.getNodeAssociations(getKey());
		
		// Sized to first + count (0 + 10 = 10) so that set(i, ...) can address every index up to
		// 9.
		setSize(getFirstSlotNumber() + getNumSlots());
		
		for (int i = getFirstSlotNumber(); i < getFirstSlotNumber() + getNumSlots(); ++i)
		{
			// Only the first and last positions take this branch's else part. Indexes 1 to 8 are
			// blade slots.
			if ((i != getFirstSlotNumber()) && (i != getFirstSlotNumber() + getNumSlots() - 1))
			{
				MxBPVElement element = getElementForSlot(nodeClient, nodeAssociations, i);
				if (element != null)
				{
					// A blade spanning several slots is stored only at its first index, and the
					// loop then skips the rest. For example, a 2-slot blade at 3 moves i to 4, and
					// ++i continues at 5.
					element.setHeight(80);
					set(i, element);
					// Advance
					i += element.getNumSlotsUsed() - 1;
				}
				else
				{
					// An empty blade slot is drawn taller (100) than an occupied one (80).
					element = new MxBPVEmptySlot(false, i);
					element.setHeight(100);
					set(i, element);
				}	
			}
			else 
			{
			    // The first row is looked up as pseudo slot 0 and the last as 9999.
			    int pseudoSlot   = (i == 0) ? 0 : 9999;
			    
			    ArrayList elementList = getElementsForSlot(nodeClient, nodeAssociations, pseudoSlot);
				if (elementList.size() > 0)
				{
				    // Every switch in the row is written to the same index i, the first or last,
				    // where set() gathers them in a list, so each one is kept.
				    for (int j=0; j<elementList.size();j++)
				    {
					MxBPVElement element = (MxBPVElement)elementList.get(j);
					
					if(log_.isEnabledFor(Level.DEBUG))
                    {
					    log_.debug("MxBPVIceServerEnclosure.populateAll(): Switch Name:" + (element == null ? null : element.getName()));
                    }
					
				    // check to see if this is a dukes switch.  if it is a dukes switch, we
				    // want it to be half height
				    if (element instanceof MxBPVSwitch)
				    {
				    
				        // A switch located at "RearUpperCube" is drawn at half height (40) and
				        // counted on its parent.
				        String dukesSwitch=element.getNode().getClientAttribute("LOCATION");
				        if (dukesSwitch!=null && dukesSwitch.equalsIgnoreCase("RearUpperCube"))
				        {
				            
				            // we need the parent of the switch so that we can keep track of how many
				            // dukes switches we have processed
				            MxBPVElement parentElement = element.getParent();
				            if(parentElement!=null)
				                parentElement.numDukesSwitches++;
				            
				            // The switch's slot number tells which of the dukes slots it occupies.
				            if (element.getSlotNumber()==0)
				                parentElement.setDukesSlotNumbers(0);
				            else
				                parentElement.setDukesSlotNumbers(1);
				            
							element.setHeight(40);
				        }
				        else
				            element.setHeight(80);
				        
				        // all the switches in the same row have the same slot number,
				        // so the slot number is set to pseudoSlot no matter what the
				        // height of the switch is.
						element.setSlotNumber(pseudoSlot);

						if(log_.isEnabledFor(Level.DEBUG))
		                {
						    log_.debug("MxBPVTyphoonEnclosure.populateAll():pseudoSlot:" + pseudoSlot);
						    log_.debug("MxBPVTyphoonEnclosure.populateAll():getSlotNumber():" + getSlotNumber());
		                }
						set(i, element);
				    }
					
				    }
				}
				else
				{
					// Sub enclosure has no switches so treat this as a single slot
					MxBPVEmptySlot element = new MxBPVEmptySlot(true, pseudoSlot); // TRUE => pseudo slot
					element.setHeight(100);

					setSlotNumber(pseudoSlot);
					
					if(log_.isEnabledFor(Level.DEBUG))
	                {
					    log_.debug("MxBPVTyphoonEnclosure.populateAll():pseudoSlot:" + pseudoSlot);
					    log_.debug("MxBPVTyphoonEnclosure.populateAll():getSlotNumber():" + getSlotNumber());
	                }
					set(i, element);
				}							
			}
		}
	}
	
	
	
}
