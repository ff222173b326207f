/*
 * Shared constants for text delimiters, size and frequency units, and device-kind labels; the size
 * factors are built from KILOBYTES, so MEGABYTES is 1024 * 1024 = 1048576 and GIGABYTES is
 * 1073741824, which still fits in an int.
 */
package com.hp.mx.portal.utils;

/**
 * IMonteroConstants.java interface is a utility interface that defines montero specific constants.
 */
public interface IMonteroConstants {
    String LIST_DELIMITER = ", ";
    char COMMA = ',';
    char COLON = ':';
    String EMPTY_STRING = " ";
    String NULL_STRING = "";
    
    int KILOBYTES = 1024;
    int MEGABYTES = KILOBYTES * KILOBYTES;
    int GIGABYTES = MEGABYTES * KILOBYTES;
    double GIGAHERTZ = 1000;
    String SEPERATOR = " x ";
    String MB = "MB";
    String GB = "GB";
    
    String rack = "Rack";
    String enclosure = "Enclosure";
    String serverEnclosure = "ServerEnc";
    String bladeServer = "BladeServer";
    String desktop = "Desktop";
    String networkComponent = "Switch";
    String powerSupplyEnclosure = "PowerEnc";
    String emptySlot = "EmptySlot";
}
