package com.hp.mx.portal.iLOXml;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Reads the XML replies of an enclosure's management processor.
 */
public class ILOParser {
	private static Logger log_ = Logger.getLogger("Montero");

	private static ILOParser m_instance = null;

	/** Reply elements and the attribute names their values are kept under. */
	private static final String[][] ENCL_VALUES = {
		{"TEMP", "Temp"}, {"PWR_ZONE", "PowerZone"}, {"UUID", "Uuid"}, {"FWRI", "FWRI"}, {"UID_STATUS", "UuidStatus"}};
	private static final String[][] PWR_ENCL_VALUES = {
		{"PROD_ID", "Prod_ID"}, {"PWR_REDUNDANCY", "PowerRedundancy"}, {"LOAD_BAL_WIRE", "LoadBalWire"}};
	static final String[][] PWR_CMP_VALUES = {
		{"LOC", "Loc"}, {"FWRI", "FWRI"}, {"AC_INPUT", "ACInput"}, {"INPUT_TEMP", "InputTemp"}, {"INPUT_TRIP", "InputTrip"},
		{"INPUT_FAIL", "InputFail"}, {"OUTPUT_TEMP", "OutputTemp"}, {"OUTPUT_TRIP", "OutputTrip"}, {"OUTPUT_FAIL", "OutputFail"}};

	private ILOParser() {
	}

	public static synchronized ILOParser getInstance() {
		if (m_instance == null) {
			m_instance = new ILOParser();
		}
		return m_instance;
	}

	/**
	 * Reads the "All" reply. It must hold INFRA with its ICMB_ADDR; RK_TPLGY, when present, gives
	 * one row for each of its ENCL elements.
	 */
	public ILOAllQueryConstants processAllQueryXml(Element root) throws InValidDataException {
		if (log_.isEnabledFor(Level.DEBUG))
			log_.debug("ILOParser.processAllQueryXml(" + root + ")");
		ILOAllQueryConstants constants = new ILOAllQueryConstants();
		Element infra = getChild(root, "INFRA");
		constants.infraIcmbAddr = infra.getChildTextTrim("ICMB_ADDR");
		if (constants.infraIcmbAddr == null || constants.infraIcmbAddr.length() == 0) {
			throw new InValidDataException("The management processor reply has no infrastructure ICMB address");
		}
		Element topology = root.getChild("RK_TPLGY");
		if (topology != null) {
			for (Iterator iter = topology.getChildren("ENCL").iterator(); iter.hasNext();) {
				Element enclosure = (Element)iter.next();
				Vector row = new Vector();
				row.add(text(enclosure, "NAME"));
				row.add(text(enclosure, "SN"));
				row.add(text(enclosure, "ICMB_ADDR"));
				constants.rkTplgyHolder.add(row);
			}
		}
		return constants;
	}

	/**
	 * Reads the ICMB reply of one enclosure. It must hold ENCL, and for a power enclosure
	 * (serverEnclosure false) PWR_ENCL too, whose PWR_CMP elements are its power supply units.
	 */
	public ILOICMBConstants processICMBQueryXml(Element root, boolean serverEnclosure) throws InValidDataException {
		if (log_.isEnabledFor(Level.DEBUG))
			log_.debug("ILOParser.processICMBQueryXml(" + root + "," + serverEnclosure + ")");
		ILOICMBConstants constants = new ILOICMBConstants();
		readValues(getChild(root, "ENCL"), ENCL_VALUES, constants.encl);
		if (!serverEnclosure) {
			Element powerEnclosure = getChild(root, "PWR_ENCL");
			readValues(powerEnclosure, PWR_ENCL_VALUES, constants.pwrEncl);
			for (Iterator iter = powerEnclosure.getChildren("PWR_CMP").iterator(); iter.hasNext();) {
				Hashtable unit = new Hashtable();
				readValues((Element)iter.next(), PWR_CMP_VALUES, unit);
				constants.pwrCmpHolder.add(unit);
			}
		}
		return constants;
	}

	private Element getChild(Element parent, String name) throws InValidDataException {
		Element child = (parent == null) ? null : parent.getChild(name);
		if (child == null) {
			throw new InValidDataException("The management processor reply has no " + name);
		}
		return child;
	}

	/** Keeps each value the element holds under its attribute name; absent ones are left out. */
	private void readValues(Element element, String[][] names, Hashtable values) {
		for (int i = 0; i < names.length; i++) {
			String value = element.getChildTextTrim(names[i][0]);
			if (value != null) {
				values.put(names[i][1], value);
			}
		}
	}

	private String text(Element element, String name) {
		String value = element.getChildTextTrim(name);
		return (value == null) ? "" : value;
	}
}
