/* Stand-in for the host management server's CriteriaDataObject; not the product's code. */
package com.hp.mx.core.querymanager.criteria;

import java.util.ArrayList;
import java.util.List;

/** A named criterion and its values, such as CriteriaByRack with a rack name. */
public class CriteriaDataObject {
    private String name;
    private List values = new ArrayList();

    public CriteriaDataObject(String name) {
        this.name = name;
    }

    public void addCriteriaValue(String value) {
        values.add(value);
    }

    public String toString() {
        return name + "=" + values;
    }
}
