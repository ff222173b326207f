/* Stand-in for the host management server's DatabaseManager; not the product's code. */
package com.hp.mx.database;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.h2.tools.RunScript;

/**
 * The host's database: one H2 database that holds all host state. Its URL is the setting
 * mx.db.url (an in-memory database by default); schema.sql creates its tables.
 */
public class DatabaseManager {
    private static DatabaseManager defaultDatabase = null;

    private String url;

    private DatabaseManager(String url) {
        this.url = url;
    }

    public static synchronized DatabaseManager getDefaultDatabase() {
        if (defaultDatabase == null) {
            defaultDatabase = new DatabaseManager(System.getProperty("mx.db.url", "jdbc:h2:mem:mx;DB_CLOSE_DELAY=-1"));
            defaultDatabase.runScript(new InputStreamReader(DatabaseManager.class.getResourceAsStream("schema.sql"), StandardCharsets.UTF_8));
        }
        return defaultDatabase;
    }

    public Connection getConnection(String caller) throws SQLException {
        return DriverManager.getConnection(url, "sa", "");
    }

    /** Runs an SQL script, such as a seed, against this database. */
    public void runScript(Reader script) {
        try (Connection connection = getConnection("DatabaseManager.runScript")) {
            RunScript.execute(connection, script);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Rows of a query with parameters, each row an array of its columns. */
    public List<Object[]> query(String sql, Object... args) {
        List<Object[]> rows = new ArrayList<Object[]>();
        try (Connection connection = getConnection("DatabaseManager.query");
             PreparedStatement statement = prepare(connection, sql, args);
             ResultSet resultSet = statement.executeQuery()) {
            int columns = resultSet.getMetaData().getColumnCount();
            while (resultSet.next()) {
                Object[] row = new Object[columns];
                for (int i = 0; i < columns; i++)
                    row[i] = resultSet.getObject(i + 1);
                rows.add(row);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** The first column of the first row, or null when there is no row. */
    public Object queryValue(String sql, Object... args) {
        List<Object[]> rows = query(sql, args);
        return rows.isEmpty() ? null : rows.get(0)[0];
    }

    public int update(String sql, Object... args) {
        try (Connection connection = getConnection("DatabaseManager.update");
             PreparedStatement statement = prepare(connection, sql, args)) {
            return statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private PreparedStatement prepare(Connection connection, String sql, Object[] args) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < args.length; i++)
            statement.setObject(i + 1, args[i]);
        return statement;
    }
}
