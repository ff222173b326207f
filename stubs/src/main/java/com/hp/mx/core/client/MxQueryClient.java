/* Stand-in for the host management server's MxQueryClient; not the product's code. */
package com.hp.mx.core.client;

import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.database.DatabaseManager;

import java.util.List;
import java.util.Locale;

/** Saved queries, in the queries table. */
public class MxQueryClient {

    public Query getQuery(String name) throws UndefinedQueryException {
        List<Object[]> rows = DatabaseManager.getDefaultDatabase().query("SELECT QUERYID, QueryType FROM queries WHERE Name = ?", name);
        if (rows.isEmpty())
            throw new UndefinedQueryException("No query named " + name);
        return new Query((Integer)rows.get(0)[0], name, (String)rows.get(0)[1]);
    }

    public CriteriaDataObjectFactory getCriteriaFactory() {
        return new CriteriaDataObjectFactory();
    }

    /** Saves the query and returns its new id. */
    public int addQuery(Query query, Locale locale) {
        DatabaseManager db = DatabaseManager.getDefaultDatabase();
        db.update("INSERT INTO queries (Name, QueryType, IsDynamic, Criteria) VALUES (?, ?, ?, ?)", query.getName(), query.getType(), query.isDynamic(), query.getCriteria());
        return ((Number)db.queryValue("SELECT QUERYID FROM queries WHERE Name = ? ORDER BY QUERYID DESC", query.getName())).intValue();
    }
}
