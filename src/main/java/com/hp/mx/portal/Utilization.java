/*
 * Base for the table classes, holding the shared list that populateTable appends to; tableList
 * starts null, so a subclass constructor must create it before clearing or populating.
 */
package com.hp.mx.portal;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.utils.MonteroSNMPUtils;

import java.util.ArrayList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Utilization {
	protected static Logger log_ = Logger.getLogger("Montero");
	protected ArrayList tableList = null;

	public void clearTableList() {
		tableList.clear();
	}

	protected void populateTable(MonteroSNMPUtils snmpBean, MxNode bladeNode, String pOid, boolean convert) {
		if (log_.isEnabledFor(Level.DEBUG))
			log_.debug("Utilization.populateTable(" + snmpBean + bladeNode + pOid + convert + ")");
		ArrayList snmpData = snmpBean.getSNMPData(bladeNode, pOid, convert);
		String status = snmpBean.getSNMPStatus();

		tableList.add(status);
		// A block's values are added only when its status reads true, so a failed read leaves just
		// the status entry.
		if (status.equalsIgnoreCase("true")) {
			tableList.addAll(snmpData);
		}
	}

}
