package com.hp.mx.core.tools.identification.associations;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 
 * This class defines the HP Proprietary DUKE MODEL Information.
 */

public class AssociationHandlerConstants
{
	/** log4j Logger instance */
	private static Logger m_log = Logger.getLogger("Montero");
	public static final String DUKES_M_MODEL_NAME = "McDATA 4Gb SAN Switch for HP p-Class BladeSystem";
	public static final String DUKES_B_MODEL_NAME = "Brocade 4Gb SAN Switch for HP p-Class BladeSystem";

	/**
	 * This key and value pair names the switch location attribute. DUKES_LOCATION holds its
	 * display form.
	 */
	public static final String DUKES_ATTRIBUTE_KEY = "LOCATION";
	public static final String DUKES_ATTRIBUTE_VALUE = "RearUpperCube";
	
	/*
	 * This is to store the physical location and a displayable description for the switch location.
	 */
	public static final String DUKES_LOCATION = "Upper Cube";
	
	private static boolean m_isHPSystem = false;
	
	/**
	 * Runs once when the class loads. Uppercasing the OS name makes the HP-UX prefix check
	 * case-insensitive, and the resulting flag is logged at debug level.
	 */
	static
	{
		String OS_NAME = System.getProperty("os.name").toUpperCase();
		if (m_log.isEnabledFor(Level.DEBUG)) {
			m_log.debug("AssociationHandlerConstants.OS_NAME " + OS_NAME);
		}
	
        // Flag HP-UX hosts
        if(OS_NAME.startsWith("HP-UX"))
        {
            m_isHPSystem = true;
        }
		if (m_log.isEnabledFor(Level.DEBUG)) {
			m_log.debug("AssociationHandlerConstants.m_isHPSystem " + m_isHPSystem);
		}
	}
	
	static boolean isHPSystem()
	{
		return false;
	}
}
