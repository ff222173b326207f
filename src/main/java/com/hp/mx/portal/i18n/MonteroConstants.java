/*
 * Supplies the base set of Montero page strings. A key-value table is returned by getContents.
 * Fixed header lists for the power supply, CPU, disk and memory tables, the PMP tool labels and a
 * PMP message are each read through their own getter. Every getter returns the static array or
 * string itself, so a caller that writes into an array changes it for every later caller.
 */
package com.hp.mx.portal.i18n;

/**
 * <p>Constants used by the Montero pages, presented in US English.</p>
 */
public class MonteroConstants extends MonteroResourceBundle {

    /**
     * Six headers; the en_US variant adds Current Output and Available Power, for eight.
     */
    private static String[] pwrSupplyTableHeaders = { "Bay",
                                                    "SerialNumber",
                                                    "Firmware Rev",
                                                    "Max Output (W)",
                                                    "Entry AirFlow Temp (C)",
                                                    "Exit AirFlow Temp (C)" };
    private static String[] diskInfoTableHeaders = { "Name",
                                                     "Size (MB)",
                                                     "Usage (%)" };
    private static String[] mainMemInfoTableHeaders = { "Size (MB)",
                                                        "Free (MB)",
                                                        "Paging Size (MB)",
                                                        "Paging Free (MB)" };

    /**
     * <p>The list of keys and values.</p>
     */

    static final Object[][] contents = {

        { "POWER_SUPPLY_ENCLOSURE" , "Power Supply Enclosure" },

        { "NOT_AVAILABLE" , "Not Available" },
        { "TYPE" , "Type" },
        { "UTILIZATION" , "Utilization" },
        { "error.initialize.noControllers" , "There was a problem initializing the page." },
        { "UNKNOWN" , "Unknown" },
        { "cpu.abbreviation.ghz" , "GHz" },
        { "cpu.abbreviation.mhz" , "MHz" },
        { "USAGE", "Usage" },
        { "CONFIGURATION", "Configuration" },
        { "error.invalidBlade" , "The selected node is no longer valid." },
        { "error.deviceBean.locked", "The selected node is locked." },
        { "tab.deployment.label", "Deployment" },
        { "deploy.header.deployTasks", "Deployment Tasks" },
        { "deploy.tasks.fwRev", "Firmware revision" },
        { "SWITCHES", "SWITCHES" },
        { "BLADES", "BLADES" },
        { "DESKTOPS", "DESKTOPS" },
        { "VMS", "VMS" },
        { "ENCLOSURES", "ENCLOSURES" },
        { "RACKS", "RACKS" },
        { "COLLECTIONS", "COLLECTIONS" }
        
    };
    /**
     * Each row pairs a menu label ending in "..." with the same name without it. There are eight
     * rows, lacking the Configuration row present in the en_US variant.
     */
    private static final String[][] pmpTools = {
        
        { "Licensing...", "Licensing" },
        { "Manual Log Purge...", "Manual Log Purge" },
        { "Online Analysis...", "Online Analysis" },
        { "Offline Analysis...", "Offline Analysis" },
        { "Static Analysis Report...", "Static Analysis Report" },
        { "System Summary Report...", "System Summary Report" },
        { "CSV File Generator...", "CSV File Generator" },
        { "Documentation...", "Documentation" }
        
    };
    
    /**
     * Worded differently from the en_US variant's message.
     */
    private static final String PMP_Msg = "Know about PMP...";
    
    /**
     * List of text for use in a table.
     */
    private static String[] cpuUtilTableHeaders = { "CPU Index", "CPU Utilization (%)" };

    /**
     * Returns the 22-key table above. Every key is also present in the en_US table, which adds
     * refresh-link, view selector, legend, tooltip, weekday and XML label keys.
     */
    public Object[][] getContents() {
        return( contents );
    }
    
    public String[] getPwrSupplyTableHeaders(){
        return( pwrSupplyTableHeaders );
    }

    public String[] getCpuUtilTableHeaders(){
        return( cpuUtilTableHeaders );
    }

    public String[] getDiskInfoTableHeaders(){
        return( diskInfoTableHeaders );
    }
    
    /**
     * The lowercase m is part of the method name, so callers must spell it this way.
     */
    public String[] getmainMemInfoTableHeaders(){
        return( mainMemInfoTableHeaders );
    }
    
    /**
     * Rows are two-element arrays: the label with "...", then the plain name.
     */
    public String[][] getPMPTools(){
        return( pmpTools );
    }
    
    public String getPMP_Msg(){
        return( PMP_Msg );
    }
}
