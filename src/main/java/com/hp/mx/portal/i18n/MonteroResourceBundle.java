/*
 * Base for the portal's locale bundles: besides ListResourceBundle's key lookup, each subclass
 * must supply table headers, tool menu pairs and a message through these getters.
 */
package com.hp.mx.portal.i18n;

import java.util.ListResourceBundle;

public abstract class MonteroResourceBundle extends ListResourceBundle {
   protected abstract String[] getPwrSupplyTableHeaders();
   
   protected abstract String[] getCpuUtilTableHeaders();

   protected abstract String[] getDiskInfoTableHeaders();

   protected abstract String[] getmainMemInfoTableHeaders();
   
	protected abstract String[][] getPMPTools();

	protected abstract String getPMP_Msg();

}
