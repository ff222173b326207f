/*
 * Gives every test the same starting database and small helpers to read it back. Before each test,
 * seed drops all objects, reruns the schema bundled beside DatabaseManager and then the example
 * seed script, so a test may change any row freely. The helpers build requests from name/value
 * pairs, load a node by key, read one device attribute and return what the page writer received.
 */
package com.hp.mx;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Locale;

import org.junit.Before;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockJspWriter;

/**
 * Base of the tests: before each one the host stand-in's database holds the example seed again.
 */
public abstract class SeededHost {
    protected DatabaseManager db = DatabaseManager.getDefaultDatabase();
    protected MxLoginBean loginBean = new MxLoginBean("administrator", new Locale("en", "US"));
    protected StringWriter page = new StringWriter();
    protected MockJspWriter jspWriter = new MockJspWriter(page);

    @Before
    public void seed() throws Exception {
        // Dropping everything first lets seed run again in the middle of a test, as the
        // association tests do between cases.
        db.update("DROP ALL OBJECTS");
        db.runScript(new InputStreamReader(DatabaseManager.class.getResourceAsStream("schema.sql"), "UTF-8"));
        db.runScript(new FileReader("stubs/seed/example.sql"));
    }

    protected static String guid(int key) {
        // The key fills the last group, zero-padded to 12 digits: 2 gives
        // 00000000-0000-0000-0000-000000000002.
        return String.format("00000000-0000-0000-0000-%012d", key);
    }

    protected static MockHttpServletRequest request(String... parameters) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Arguments are read in name/value pairs; an odd trailing name has no value and is
        // skipped: ("a", "1", "b") adds only a=1.
        for (int i = 0; i + 1 < parameters.length; i += 2)
            request.addParameter(parameters[i], parameters[i + 1]);
        return request;
    }

    protected MxNode node(int key) throws Exception {
        return new MxNodeClient().getNodeByKey(key, false);
    }

    protected String attribute(int key, String name) {
        return (String)db.queryValue("SELECT AttrValue FROM device_attributes WHERE DEVICEKEY = ? AND Name = ?", key, name);
    }

    protected String written() throws Exception {
        // Flushing first moves anything the JSP writer still buffers into the StringWriter.
        jspWriter.flush();
        return page.toString();
    }
}
