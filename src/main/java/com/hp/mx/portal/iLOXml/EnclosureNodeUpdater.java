package com.hp.mx.portal.iLOXml;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Writes what an enclosure's management processor told about an enclosure onto its node as the AdviLO.* client
 * attributes, and finds the rack an enclosure stands in.
 */
public class EnclosureNodeUpdater {
	private static Logger log_ = Logger.getLogger("Montero");

	/** The bays of a power enclosure, as many units as the picture shows. */
	private static final int POWER_BAYS = 6;

	/**
	 * Sets AdviLO.encl.*, and for a power enclosure AdviLO.pwrEncl.* and AdviLO.pwrCmp.*<i>, i
	 * counting the units from 0; blank counts as absent. The caller saves the node.
	 */
	public static void updateEnclNode(MxNode node, ILOICMBConstants icmbConstants, boolean serverEnclosure) {
		setAttributes(node, "AdviLO.encl.", icmbConstants.encl);
		if (!serverEnclosure) {
			setAttributes(node, "AdviLO.pwrEncl.", icmbConstants.pwrEncl);
			// the reply's units replace the previous ones: a unit value it does not hold is cleared
			for (int i = 0; i < Math.max(POWER_BAYS, icmbConstants.pwrCmpHolder.size()); i++) {
				Hashtable unit = (i < icmbConstants.pwrCmpHolder.size()) ? (Hashtable)icmbConstants.pwrCmpHolder.elementAt(i) : new Hashtable();
				for (int k = 0; k < ILOParser.PWR_CMP_VALUES.length; k++) {
					String name = ILOParser.PWR_CMP_VALUES[k][1];
					node.setClientAttribute("AdviLO.pwrCmp." + name + i, unit.containsKey(name) ? (String)unit.get(name) : "");
				}
			}
		}
	}

	private static void setAttributes(MxNode node, String prefix, Hashtable values) {
		for (Enumeration names = values.keys(); names.hasMoreElements();) {
			String name = (String)names.nextElement();
			node.setClientAttribute(prefix + name, (String)values.get(name));
		}
	}

	/**
	 * Logs the enclosure's management processor attributes at debug level.
	 */
	public static void display(MxNode node, boolean serverEnclosure) {
		if (log_.isEnabledFor(Level.DEBUG)) {
			StringBuffer sb = new StringBuffer("EnclosureNodeUpdater.display(").append(node.getNameString()).append("):");
			String[] names = {"Temp", "PowerZone", "Uuid", "FWRI", "UuidStatus"};
			for (int i = 0; i < names.length; i++) {
				sb.append(" ").append(names[i]).append("=").append(node.getClientAttribute("AdviLO.encl." + names[i]));
			}
			if (!serverEnclosure) {
				sb.append(" Prod_ID=").append(node.getClientAttribute("AdviLO.pwrEncl.Prod_ID"));
			}
			log_.debug(sb.toString());
		}
	}

	/**
	 * The rack the enclosure is associated with (EnclosureToRack). An enclosure in no known rack
	 * stands for itself, so the rack link leads back to the enclosure.
	 */
	public static MxNode getRackNode(MxNode enclosure) {
		try {
			int rackKey = NodeAssociationsManager.getDefaultManager().getAssociatedDeviceKey(enclosure.getDeviceKey(), "EnclosureToRack");
			if (rackKey > 0) {
				return MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(rackKey);
			}
		} catch (Exception e) {
			if (log_.isEnabledFor(Level.DEBUG))
				log_.debug("EnclosureNodeUpdater.getRackNode(" + enclosure.getNameString() + ")", e);
		}
		return enclosure;
	}
}
