package com.hp.mx.portal.iLOXml;

import java.util.Vector;

/**
 * What the "All" query of an enclosure's management processor tells: the infrastructure's ICMB address and the rack
 * topology, one row {name, serial number, ICMB address} for each enclosure.
 */
public class ILOAllQueryConstants {
	public String infraIcmbAddr = null;
	public Vector rkTplgyHolder = new Vector();
}
