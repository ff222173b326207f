/* Stand-in for the host management server's CriteriaDataObjectFactory; not the product's code. */
package com.hp.mx.core.querymanager.criteria;

public class CriteriaDataObjectFactory {

    public CriteriaDataObject getObject(String criteriaName) {
        return new CriteriaDataObject(criteriaName);
    }
}
