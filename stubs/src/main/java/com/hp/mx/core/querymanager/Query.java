/* Stand-in for the host management server's Query; not the product's code. */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;

import java.util.Locale;

/** A saved query: a row of the queries table. */
public class Query {
    private int queryId;
    private String name;
    private String type;
    private boolean dynamic;
    private StringBuffer criteria = new StringBuffer();

    public Query(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public Query(int queryId, String name, String type) {
        this(name, type);
        this.queryId = queryId;
    }

    public int getQueryId() {
        return queryId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public String getCriteria() {
        return criteria.toString();
    }

    public void addCriteriaObject(CriteriaDataObject criteriaObject, Locale locale) {
        if (criteria.length() > 0)
            criteria.append(";");
        criteria.append(criteriaObject);
    }
}
