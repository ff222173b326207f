package com.hp.mx.portal.iLOXml;

import java.util.Hashtable;
import java.util.Vector;

/**
 * What the ICMB query of an enclosure's management processor tells about one enclosure, keyed by the attribute names
 * the enclosure node keeps them under: the enclosure values, and for a power enclosure its own
 * values and one table a power supply unit.
 */
public class ILOICMBConstants {
	public Hashtable encl = new Hashtable();
	public Hashtable pwrEncl = new Hashtable();
	public Vector pwrCmpHolder = new Vector();
}
