/*
 * Tests the builder that turns the host's "_connection" property set and the application's
 * standard options into inputs for a spreadsheet REST request. Each test fills the connection set
 * through a stub host, calls populateConnection and checks the inputs it returns. The connection
 * set lasts for the whole test, so later populate calls see earlier changes, including values the
 * builder writes back.
 */
package RalviRo;

import static org.junit.Assert.*;

import org.junit.Test;

public class SharePointConnectionBuilderTest
{
    private final StubHost host = new StubHost();
    /**
     * The tests expect the builder to read and write this same set.
     */
    private final PropertySet connection = host.getPropertySet("_connection");
    private final Application app = new Application();

    private PropertySet populate() throws ServiceException
    {
        PropertySet inputs = new PropertySet();
        SharePointConnectionBuilder.populateConnection(host, app, inputs);
        return inputs;
    }

    private void connect(String url)
    {
        connection.set("url", url);
        connection.set("Library", "Documents");
        connection.set("Folder", "Reports/2026 Q1");
        connection.set("File", "Book 1.xlsx");
    }

    @Test
    public void buildsExcelRestInputs() throws Exception
    {
        String rest = "https://intranet.example/sites/team/_vti_bin/ExcelRest.aspx/Documents/Reports/2026%20Q1/Book%201.xlsx";
        connect("https://intranet.example/sites/team");
        app.getOptions().set("Timeout", "60");
        PropertySet inputs = populate();
        assertEquals("60", inputs.get("Timeout"));
        // The url joins the site, the service path, the library, the folder and the file, with
        // spaces encoded as %20.
        assertEquals(rest, inputs.get("url"));
        assertEquals("Book%201.xlsx", inputs.get("file"));
        assertEquals("Reports/2026%20Q1", inputs.get("folder"));
        assertEquals("json", inputs.get("format"));
        assertEquals("true", inputs.get("useRESTAPI"));
        assertEquals("50", inputs.get("RowScanDepth"));
        assertEquals("false", inputs.get("usesso"));
        assertEquals("sharepointonpremise", inputs.get("edition"));
        assertEquals("NTLM", inputs.get("authscheme"));

        connect("https://intranet.example/sites/team/");
        // A trailing slash on the site url must give the same url.
        assertEquals(rest, populate().get("url"));
    }

    @Test
    public void appliesConnectionOptions() throws Exception
    {
        connect("https://intranet.example/sites/team");
        connection.set("Library", null);
        connection.set("useRESTAPI", "false");
        connection.set("PreferredDateFormats", "yyyy-MM-dd; dd/MM/yyyy");
        PropertySet inputs = populate();
        // Without a library a default one is used, and with the REST API turned off the url ends
        // in /OData.
        assertTrue(inputs.get("url").endsWith("/Shared%20Documents/Reports/2026%20Q1/Book%201.xlsx/OData"));
        assertEquals("yyyy-MM-dd", inputs.get("PreferredDateFormats#0"));
        // The list is split at semicolons, trimmed, and stored by index as name#0 and name#1.
        assertEquals("dd/MM/yyyy", inputs.get("PreferredDateFormats#1"));

        connection.set("SharePointVersion", "SharePoint 2010");
        assertEquals("atom", populate().get("format"));
    }

    @Test
    public void keepsSharePointOnlineCookie() throws Exception
    {
        connect("https://intranet.example/sites/team");
        connection.set("authscheme", "ADFS");
        connection.set("user", "ann");
        connection.set("password", "secret");
        String cookie = populate().get("cookies");
        assertNotNull(cookie);
        // The cookie obtained with user credentials is kept in the connection set together with an
        // expiry, so a later call without a password reuses it.
        assertEquals(cookie, connection.get("_persist_authcookie"));
        assertNotNull(connection.get("_persist_expires"));

        connection.set("password", null);
        assertEquals(cookie, populate().get("cookies"));

        connection.set("_persist_expires", null);
        ServiceException ex = assertThrows(ServiceException.class, this::populate);
        // Once the stored expiry is gone and no password is left, authentication fails.
        assertTrue(ex.getMessage().startsWith("The request to SharePoint Online could not be authenticated. "));
    }

    @Test
    public void refusesMissingUrlOrExcelFile() throws Exception
    {
        assertEquals("The URL is required", assertThrows(ServiceException.class, this::populate).getMessage());
        connect("https://intranet.example/sites/team");
        connection.set("File", "Book 1.csv");
        // A .csv file is refused with this message.
        assertTrue(assertThrows(ServiceException.class, this::populate).getMessage().startsWith("You must specify an Excel file: "));
    }
}
