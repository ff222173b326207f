/*
 * Base for view elements that hold child elements in numbered slots. The constructor creates an
 * empty slot vector and then calls the subclass's populateAll to fill it. Slots 0 and 9 gather
 * several elements into a list, and iterator flattens those lists so callers see one entry per
 * element.
 */
package com.hp.mx.portal.bpv;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * BPV Container
 */
public abstract class MxBPVContainer extends MxBPVElement {
	private static Logger log_ = Logger.getLogger("Montero");

	//    Child elements by slot. Slots 0 and 9 hold a list of elements,
	//    the other slots a single element
    private Vector contents;

    protected MxBPVContainer(MxNode node, MxBPVElement parent, MxLoginBean loginBean, MxObjSelections selectionsBean) throws Exception {
        super(node, parent, loginBean, selectionsBean);
        if(log_.isEnabledFor(Level.DEBUG))
            log_.debug("MxBPVContainer.constructor");

        // Starts with zero slots, so set fails on every index until setSize or add grows the
        // vector; such a failure is logged at debug and the element is dropped.
        contents = new Vector(21);
        contents.setSize(0);
        // populateAll runs inside the superclass constructor, before any subclass field
        // initializer or constructor body, so it must not rely on them.
        populateAll();
    }

    public void setSize(int size)
    {
        contents.setSize(size);
    }

	public void add(MxBPVElement element) {
		// Appends after the last slot, growing the size by one.
		contents.add(element);
	}

	public MxBPVElement get(int index) {
		MxBPVElement element = null;
		try {
			// Returns null both for an index past the end and for an unfilled slot.
			element = (MxBPVElement) contents.get(index);
		} catch (IndexOutOfBoundsException e) {
			;
		}
		return element;
	}

	public void set(int index, MxBPVElement element) {
        if(log_.isEnabledFor(Level.DEBUG))
            {
            log_.debug("MxBPVContainer.set("+index+","+element);
            log_.debug("MxBPVContainer.set(SlotNumber:"+index+",Element Name:"+element.getName());
            }
		try
        {
            // Slots 0 and 9 accumulate: each call adds to that slot's list, which is created on
            // first use; every other slot is overwritten.
            if(index == 0 || index == 9)
            {
                if(contents.get(index) == null)
                    contents.set(index, new ArrayList());

                ArrayList switches = (ArrayList)contents.get(index);
                switches.add(element);
            }
            else
            {
                contents.set(index, element);
            }
        } catch (Exception e) {
            if(log_.isEnabledFor(Level.DEBUG))
                log_.debug("MxBPVContainer.set()", e);
		}
	}

	/**
	 * The iterator yields the slot contents in order, with nulls for unfilled slots; the elements
	 * gathered in slots 0 and 9 come one by one, so every entry is an element or null.
	 */
	public Iterator iterator() {
		Vector elements = new Vector();
		for (Iterator iter = contents.iterator(); iter.hasNext();) {
			Object slot = iter.next();
			if (slot instanceof ArrayList)
				elements.addAll((ArrayList)slot);
			else
				elements.add(slot);
		}
		return elements.iterator();
	}

    public abstract void populateAll() throws Exception;

    protected void renderStart(JspWriter jspWriter) throws Exception
    {
    }

    protected void renderEnd(JspWriter jspWriter) throws Exception
    {
    }

}
