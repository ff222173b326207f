package com.hp.mx.portal.utils;

import java.text.NumberFormat;

/**
 * MonteroUtils.java class is a utility class with general formatting functions.
 */
public class MonteroUtils {

	/**
	 * Shows a byte count in GB from one gigabyte up, else in MB, with at most two fraction digits:
	 * 4294967296 gives "4 GB" and 536870912 gives "512 MB".
	 */
	public String convertMemory(double bytes) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(2);
		StringBuffer sb = new StringBuffer();
		if (bytes >= IMonteroConstants.GIGABYTES) {
			sb.append(nf.format(bytes / IMonteroConstants.GIGABYTES));
			sb.append(" ");
			sb.append(IMonteroConstants.GB);
		} else {
			sb.append(nf.format(bytes / IMonteroConstants.MEGABYTES));
			sb.append(" ");
			sb.append(IMonteroConstants.MB);
		}
		return sb.toString();
	}
}
