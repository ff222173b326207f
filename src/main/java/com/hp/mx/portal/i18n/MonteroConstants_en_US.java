/*
 * Supplies the full US English Montero strings. A key-value table returned by getContents covers
 * page labels, refresh links, the view selector, the legend, tooltips, weekday abbreviations and
 * labels for the enclosure XML views. Header lists for the power supply, CPU, disk and memory
 * tables, the PMP tool labels and a PMP message are each read through their own getter, which
 * returns the static array or string itself rather than a copy. Its keys and getters match
 * MonteroConstants, with extra keys and longer lists.
 */
package com.hp.mx.portal.i18n;

/**
 * <p>Constants used by the Montero pages, presented in US English.</p>
 */
public class MonteroConstants_en_US extends MonteroResourceBundle {

    /**
     * Eight headers: the base list plus Current Output and Available Power, placed between Max
     * Output and the airflow temperatures.
     */
    private static String[] pwrSupplyTableHeaders = { "Bay",
                                                    "SerialNumber",
                                                    "Firmware Rev",
                                                    "Max Output (W)",
                                                    "Current Output (W)",
                                                    "Available Power (W)",
                                                    "Entry AirFlow Temp (C)",
                                                    "Exit AirFlow Temp (C)" };
    /**
     * The same three headers as the base class: disk name, size in megabytes and usage percentage.
     */
    private static String[] diskInfoTableHeaders = { "Name",
                                                     "Size (MB)",
                                                     "Usage (%)" };
    /**
     * The same four headers as the base class, sizes and free amounts for main memory and paging,
     * all in megabytes.
     */
    private static String[] mainMemInfoTableHeaders = { "Size (MB)",
                                                        "Free (MB)",
                                                        "Paging Size (MB)",
                                                        "Paging Free (MB)" };

    /**
     * <p>The list of keys and values.</p>
     */

    static final Object[][] contents = {

        { "POWER_SUPPLY_ENCLOSURE" , "Power Supply Enclosure" },
        { "POWER_SUPPLY_TABLE" , "Power Supply Table" },
        { "POWER_UPDATED_LNK", "Click to update the power supply table" },
        { "CPUUTIL_UPDATED_LNK", "Click to update the CPU Utilization table" },
        { "DISKUSAGE_UPDATED_LNK", "Click to update the Disk Utilization table" },
        { "MEMUSAGE_UPDATED_LNK", "Click to update the Memory Utilization table" },
        { "UPDATED_LNK_LABEL" , "Refresh" },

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
        { "COLLECTIONS", "COLLECTIONS" },

       { "viewSelector.Title", "View as"   },
       { "viewSelector.List", "table"    },
       { "viewSelector.Tree", "tree"    },
       { "viewSelector.Icons", "icons" },
       { "viewSelector.Picture", "picture" },

       { "legend.Title", "LEGEND" },
       { "legend.Server", "Server or desktop" },
       { "legend.NoServerIdentified", "No server or desktop identified" },
       { "legend.Interconnect", "Interconnect switch"   },
        { "legend.NoInterconnectIdentified", "No interconnect switch identified" },
        { "legend.PowerSupplyEnclosure", "Power supply enclosure" },

       { "prompt.ClickOnAServer",
         "Click on a server, desktop or interconnect switch to " +
         "see details."},
       { "error.ContainerNoLongerExists",
         "The selected container no longer exists in the database."},

       { "tooltip.OneSlot",            "Server: {0}, Slot: {2,number,integer}, Enclosure: {1}"},
       { "tooltip.OneSlotDesktop",     "Desktop: {0}, Slot: {2,number,integer}, Enclosure: {1}"},
       { "tooltip.MultipleSlots",      "Server: {0}, Slots: {2,number,integer}-{3,number,integer}, Enclosure: {1}"},
       { "tooltip.MultipleSlotsDesktop", "Desktop: {0}, Slots: {2,number,integer}-{3,number,integer}, Enclosure: {1}"},
       { "tooltip.Interconnect",       "Interconnect Switch: {0}, Enclosure: {1}"},

       { "Sunday", "Sun" },
       { "Monday", "Mon" },
       { "Tuesday", "Tue" },
       { "Wednesday", "Wed" },
       { "Thursday", "Thu" },
       { "Friday", "Fri" },
       { "Saturday", "Sat" },

       { "bpv.updated", "Last Update: " },
       { "xml.enclosureName", "Enclosure Name"},
       { "xml.status", "Health Status"},
       { "xml.serialNumber",	"Serial Number" },
       { "xml.partNumber", "Part Number" },
       { "xml.assetTag", "Asset Tag"},
       { "xml.uidStatus", "Unit ID (LED)" },
       { "xml.redundant", "Redundant" },
       { "xml.firmwareRevision", "Firmware Revision"},
       { "xml.icmbAddress", "ICMB Address" },
       { "xml.uuid", "UUID" },
       { "xml.ruid", "RUID"},
       { "xml.rName","Rack Name"},
       { "xml.hardwareRevision", "Hardware Revision" },
       { "xml.powerZone", "Power Zone"},
       { "xml.Temperature", "Temperature"},
       { "xml.loadBalWire", "Load Balance Wire"},
       { "xml.powerRedundancy", "Power Redundancy" },
       { "xml.rackName", "Rack" },
       { "xml.powerSuppliedEncl", "Max Power" },
       { "xml.powerConsumedEncl", "Power" },
       { "xml.powerSupplyUnit", "Power Supply Unit" },
       { "xml.Watts", " W" },
       { "xml.Location", "Bay" },
       { "xml.acInput", "A/C Input" },
       { "xml.Current", "Current" },
       { "xml.maxCurrent", "Max Current" },
       { "xml.AvailPower", "Available Power" },
       { "xml.InTemp", "Input Temp" },
       { "xml.InTempFail", "Input Temp Fail" },
       { "xml.InTempTrip", "Input Temp Trip" },
       { "xml.OutTemp", "Output Temp" },
       { "xml.OutTempFail", "Output Temp Fail"},
       { "xml.OutTempTrip", "Output Temp Trip" },
       { "xml.FrontView", "Front View" },
       { "xml.RearView", "Rear View" },
       { "xml.AllBlades", "All Blades" },
       {"xml.AllInterconnectSwitches", "All Interconnect Switches" },
       { "xml.powerAndThermal", "Power and Thermal" },
       { "xml.ViewAs", "View as: " },
       { "xml.Select", "Select" },
       { "xml.Identification", "Identification" },
       { "xml.SystemStatus", "System Status" },
       { "xml.iloUpdateMessage", "Update iLO firware to 1.8 or greater to view the power supply information" },
       { "xml.emptyBay", "Empty Bay" },
       { "xml.bay", "Bay" },
       { "xml.minimize", "Minimize" },
       { "xml.Unknown", "Unknown"},
       { "xml.Normal", "Normal"},
       { "xml.Minor", "Minor"},
       { "xml.Major", "Major"},
       { "xml.Critical", "Critical"},
       { "xml.Info", "Info"},
       { "xml.Disabled", "Disabled" },
       { "xml.EmptyRackMessage", "The Selected Rack is Empty"},
       { "errorTitle", "HP BladeSystem Visualization Error"},
       { "errorMessage", "Will be re-directed to HP BladeSystem Home Page in 20 seconds."},
       { "vmm.PerformanceMessage", "No performance data is being displayed because this server is running as a virtual machine (VM) host. For VM host system performance data, please use Virtual Machine Management (VMM) Pack which is available as an HP ProLiant Essentials option for HP Systems Insight Manager."},
       { "VMM_Msg", "Click here"},
       { "VMM_Msg1", " for VMM information."}
        
       
    };
    /**
     * Nine rows: the base list with a Configuration row inserted after Licensing. Each row pairs a
     * label ending in "..." with the plain name.
     */
    private static final String[][] pmpTools = {
            
        { "Licensing...", "Licensing" },
        { "Configuration...", "Configuration" },
        { "Manual Log Purge...", "Manual Log Purge" },
        { "Online Analysis...", "Online Analysis" },
        { "Offline Analysis...", "Offline Analysis" },
        { "Static Analysis Report...", "Static Analysis Report" },
        { "System Summary Report...", "System Summary Report" },
        { "CSV File Generator...", "CSV File Generator" },
        { "Documentation...", "Documentation" }
        
    };
    
    /**
     * Worded differently from the base class's message.
     */
    private static final String PMP_Msg = "Find out more about PMP...";
    /**
     * List of text for use in a table.
     */
    private static String[] cpuUtilTableHeaders = { "CPU Index", "CPU Utilization (%)" };

    /**
     * Values under the tooltip keys are MessageFormat patterns. {0} fills the Server, Desktop or
     * Interconnect Switch field, {1} the enclosure, and {2} and {3} are slot numbers formatted as
     * integers. For example, name "bl1", enclosure "e1" and slots 3 and 4 give "Server: bl1,
     * Slots: 3-4, Enclosure: e1". Weekday keys map full names to three-letter forms, and xml.Watts
     * starts with a space so it can follow a number, as in "250 W".
     */
    public Object[][] getContents() {
        return( contents );
    }

    /**
     * Two more headers than the base class's list, so a table built from this list has two more
     * columns than one built from the base list.
     */
    public String[] getPwrSupplyTableHeaders(){
        return( pwrSupplyTableHeaders );
    }

    /**
     * Two headers: the index column and the utilization percentage.
     */
    public String[] getCpuUtilTableHeaders(){
        return( cpuUtilTableHeaders );
    }

    public String[] getDiskInfoTableHeaders(){
        return( diskInfoTableHeaders );
    }
    
    /**
     * The lowercase m is kept to match the base class's getter name.
     */
    public String[] getmainMemInfoTableHeaders(){
        return( mainMemInfoTableHeaders );
    }
    
    /**
     * Returns the shared nine-row array; writing into it affects every caller.
     */
    public String[][] getPMPTools(){
        return( pmpTools );
    }
    
    public String getPMP_Msg(){
        return( PMP_Msg );
    }
    
}
