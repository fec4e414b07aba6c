/*
 * Fills a step's inputs for reading an Excel file from a SharePoint site. populateConnection reads
 * the "_connection" property set, checks the URL and the .xlsx file name, URL-encodes the library,
 * folder and file, builds the ExcelRest URL with buildRestUrl and copies the optional settings
 * across. For the ADFS scheme it reuses a cookie that getPersistedCookie finds in the connection,
 * or gets a new one through authenticateSharePointOnline. That method stores the cookie and its
 * expiry back into the connection for later calls.
 */
package RalviRo;

import java.util.Date;

public class SharePointConnectionBuilder
{
    /**
     * Populates the inputs of a SharePoint Excel connection.
     *
     * @param context - The current context.
     * @param app - The current application.
     * @param inputs - The step inputs to update.
     * @throws ServiceException - If an error occurs.
     */
    public static void populateConnection(ServiceContext context, Application app, PropertySet inputs) throws ServiceException
    {

        // Get the connection properties
        PropertySet connection = ((LanguageService) context.getService("language.service")).getPropertySet("_connection");
                
        // Include the standard options
        StandardOptions.apply(inputs, app);

        // Get the URL
        String url = connection.get("url");
        // An empty URL stops the build before any connection value is copied into inputs; the
        // standard options have already been applied by then.
        if (Utils.isNullOrEmpty(url))
        {
            throw ServiceErrors.create(327683, "The URL is required", new Object[0]);
        }

        // Get the library
        String libraryGuid = connection.get("Library");
        if (!Utils.isNullOrEmpty(libraryGuid))
        {
            // Any '+' left in the encoded name is rewritten as %20; the folder and file names
            // below get the same treatment.
            libraryGuid = Utils.urlEncode(libraryGuid).replace("+", "%20");
        }

        // Get the folder
        String folder = connection.get("Folder");
        
        if(!Utils.isNullOrEmpty(folder))
        {
			// Nested folders are encoded segment by segment so the separating slashes stay
			// literal; empty segments from leading, trailing or doubled slashes are skipped, so
			// "/a//b/" becomes "a/b".
			if(folder.contains("/"))
			{
				String name = "";
				int count = 0;
				// Transform each folder name.
				for (String fname : Utils.split(folder, "/"))
				{
					if (!Utils.isNullOrEmpty(fname))
					{
						String safeFolderName = Utils.urlEncode(fname).replace("+", "%20");				
						// count tracks the segments already written, so a slash goes only between
						// two kept segments.
						if(count > 0)
						{
							name = name + "/";
						}
						name = name + safeFolderName;
						count++;
					}
				}
					
				folder = name;				
			}
			else
			{
				folder = Utils.urlEncode(folder).replace("+", "%20");
			}
			
			// A folder made only of slashes ends up as an empty string and is then left out of the
			// inputs.
			if(!Utils.isNullOrEmpty(folder))
			{
				inputs.set("folder", folder);
			}
		}
        
        // Get the file name
        String filename = connection.get("File");
        // Only a non-empty name ending in .xlsx gets past this check; any other file name ends in
        // the error at the bottom of the method.
        if(Utils.isNullOrEmpty(filename) == false && Utils.endsWith(filename,".xlsx",true))
        {
            // URL-encode the file name
            String baseName = Utils.urlEncode(filename).replace("+", "%20");

            inputs.set("file", baseName);
            if (!Utils.isNullOrEmpty(connection.get("Header")))
            {
                inputs.set("header", connection.get("Header"));
            }
            if (!Utils.isNullOrEmpty(connection.get("defineTables")))
            {
                inputs.set("defineTables", connection.get("defineTables"));
            }
                                                
            // json is the default response format; the version check below switches it to atom.
            String format = "json";


            String userestapi = connection.get("useRESTAPI");
            
			// Set the SharePoint Version
			String strdestFormatType = connection.get("SharePointVersion");
            // For SharePoint 2010 the REST flag is forced to "true" and atom is used, overriding
            // any useRESTAPI value in the connection.
            if(!Utils.isNullOrEmpty(strdestFormatType) && strdestFormatType.equalsIgnoreCase("SharePoint 2010"))
            {
                userestapi = "true";
                format = "atom";			
                inputs.set("sharepointVersion", strdestFormatType);
            }			
            inputs.set("format", format);
            // An empty or missing useRESTAPI is stored as "true".
            inputs.set("useRESTAPI", Utils.defaultIfEmpty(userestapi, "true"));
            
            if (!Utils.isNullOrEmpty(connection.get("typeDetectionScheme")))
            {
                inputs.set("typeDetectionScheme", connection.get("typeDetectionScheme"));
            }
            
            // RowScanDepth falls back to 50 when the connection leaves it empty.
            inputs.set("RowScanDepth", Utils.defaultIfEmpty(connection.get("RowScanDepth"), "50"));            
            // The url input is replaced by the full file URL; authenticateSharePointOnline later
            // copies this value, not the site URL, into siteurl.
            url = buildRestUrl(url, libraryGuid, folder, baseName, userestapi);
            inputs.set("url", url);


            if (!Utils.isNullOrEmpty(connection.get("user")))
            {
                inputs.set("user", connection.get("user"));
            }
            if (!Utils.isNullOrEmpty(connection.get("password")))
            {
                inputs.set("password", connection.get("password"));
            }
            // usesso is always written: true for the named SSO schemes or for an explicit usesso
            // flag (see isSsoAuthScheme).
            inputs.set("usesso", Utils.booleanToString(isSsoAuthScheme(connection)));

            if (!Utils.isNullOrEmpty(connection.get("stsurl")))
            {
                inputs.set("stsurl", connection.get("stsurl"));
            }
            if (!Utils.isNullOrEmpty(connection.get("SSODomain")))
            {
                inputs.set("SSODomain", connection.get("SSODomain"));
            }
            if (!Utils.isNullOrEmpty(connection.get("kerberostoken")))
            {
                inputs.set("kerberostoken", connection.get("kerberostoken"));
            }
            if (!Utils.isNullOrEmpty(connection.get("UseManagedSecurityAPI")))
            {
                inputs.set("usemanagedsecurityapi", connection.get("UseManagedSecurityAPI"));
            }
            if (!Utils.isNullOrEmpty(connection.get("recordtofile")))
            {
                inputs.set("recordtofile", connection.get("recordtofile"));
            }
            // When a test file is given, it is passed under __httptestfile, and the edition,
            // authscheme and cookie setup in the else branch is skipped entirely.
            if (!Utils.isNullOrEmpty(connection.get("httptestfile")))
            {
                inputs.set("__httptestfile", connection.get("httptestfile"));
            }
            else
            {
                inputs.set("edition","sharepointonpremise");
                String authScheme = Utils.defaultIfEmpty(connection.get("authscheme"), "").toUpperCase();
                
                // Only KERBEROSDELEGATION maps to PROPRIETARY; every other scheme, including ADFS
                // and an empty one, is passed on as NTLM.
                if (authScheme.equals("KERBEROSDELEGATION"))
                {
                    inputs.set("authscheme", "PROPRIETARY");
                }
				else
				{
                    inputs.set("authscheme", "NTLM");				
				}

                // ADFS also needs a session cookie. A stored one with enough time left is reused;
                // otherwise a login runs with the SSO login URL and properties. A failed login, or
                // no cookie at the end, stops the build with an error.
                if(authScheme.equals("ADFS"))
                {
                    String persistedCookie = SharePointConnectionBuilder.getPersistedCookie(context);
                    if (Utils.isNullOrEmpty(persistedCookie))
                    {
                        try
                        {
                            inputs.set("SSOLoginUrl", connection.get("SSOLoginUrl"));
                            inputs.set("SSOProperties", connection.get("SSOProperties"));
                            persistedCookie = SharePointConnectionBuilder.authenticateSharePointOnline(context, inputs);
                        }
                        catch (Exception e)
                        {
                               throw ServiceErrors.wrap(e, "The request to SharePoint Online could not be authenticated. {0}",
                                       new Object[]{ErrorMessages.describe(e)});
                        }
                    }
                    
                    if (Utils.isNullOrEmpty(persistedCookie))
                    {
                          throw ServiceErrors.fromMessage("The authentication cookie could not be retrieved from SharePoint Online.");
                    }

                    inputs.set("cookies", persistedCookie);
                }
            }
                        
            if (!Utils.isNullOrEmpty(connection.get("_userconnection")))
            {
                inputs.set("connectionid", connection.get("_userconnection"));
            }
            if (!Utils.isNullOrEmpty(connection.get("IgnoreCalcError")))
            {
                inputs.set("IgnoreCalcError", connection.get("IgnoreCalcError"));
            }
			if (!Utils.isNullOrEmpty(connection.get("PreferredDateFormats")))
            {
			    strdestFormatType = connection.get("PreferredDateFormats");
				// The formats are split on ';' and stored as indexed values starting at 0, so two
				// formats separated by ';' give entries 0 and 1.
				String[] strFormats = Utils.splitValues(strdestFormatType, true, ";");
				for(int formatIdx = 0; formatIdx < strFormats.length; formatIdx++)
				{
					inputs.setIndexed("PreferredDateFormats", strFormats[formatIdx], formatIdx);
				}
            } 
			if (!Utils.isNullOrEmpty(connection.get("ShowEmptyRows")))
            {
                inputs.set("ShowEmptyRows", connection.get("ShowEmptyRows"));
            }
            
        } 
		else
        {
            throw ServiceErrors.create(327683, "You must specify an Excel file: Set the FILE property to an .xlsx file.", new Object[0]);
        }
    }
    
    /**
     * Authenticates against SharePoint Online.
     *
     * @param context - The current context.
     * @param inputs - The step inputs.
     * @return A cookie string.
     * @throws ServiceException - If an error occurs.
     */
     protected static String authenticateSharePointOnline(ServiceContext context, PropertySet inputs) throws ServiceException
     {
         String persistedCookie = null; 

          // Get the connection
          PropertySet connection = ((LanguageService) context.getService("language.service")).getPropertySet("_connection");
          String persistedExpiry; 

          // Get the cookie 
          inputs.set("siteurl", inputs.get("url"));
          // The login operation runs with the step inputs, with siteurl copied from url. Only the
          // first returned property set is read; if none comes back, null is returned, which
          // populateConnection reports as a missing cookie.
          PropertySet[] linkedSteps = context.executeOperation(new SharePointOnlineLogin(), inputs);
          if (null != linkedSteps && linkedSteps.length > 0) 
          {
              // The cookie and its expiry are written into the connection under
              // _persist_authcookie and _persist_expires, the keys getPersistedCookie reads on the
              // next call.
              PropertySet outputs = linkedSteps[0];

              // Get the cookie 
              persistedCookie  = outputs.get("cookie");

              // Get the expiry
              persistedExpiry = outputs.get("expires");

              // Persist the cookie 
              connection.set("_persist_authcookie", persistedCookie);

              // Persist the expiry 
              connection.set("_persist_expires", persistedExpiry);

           }

          return persistedCookie;
     }
     /** 
      * Gets the persisted cookie. 
      * 
      * @param context -The current context. 
      * @return The persisted cookie. 
      * @throws ServiceException - If an error occurs. 
      */ 
     private static String getPersistedCookie(ServiceContext context) throws ServiceException 
     { 
         String persistedCookie = null; 
         
         // Get the connection
         PropertySet connection = ((LanguageService )context.getService("language.service")).getPropertySet("_connection"); 
         if (!Utils.isNullOrEmpty(connection.get("_persist_expires"))) 
         { 
                Date currentTime = new Date(); 
                // The current time is reduced to whole minutes since the epoch, and the stored
                // expiry is compared in those same units.
                long unixTimeStamp = (currentTime.getTime() / 1000L) / 60L; 
                // A non-numeric stored expiry makes Long.parseLong throw NumberFormatException.
                long storedExpiryTimeStamp = Long.parseLong(connection.get("_persist_expires"));

                // The cookie is reused only with more than 30 minutes left: with now at 1000, an
                // expiry of 1031 gives 31 and reuses it, while 1030 gives 30 and returns null, so
                // a new login runs.
                if ((storedExpiryTimeStamp - unixTimeStamp) > 30) 
                { 
                      persistedCookie = connection.get("_persist_authcookie"); 
                } 
           } 
                   return persistedCookie; 
      }
      
    /**
     * Builds the URL of the SharePoint file.
     *
     * @param url - The site URL
     * @param library - The library.
     * @param folder - The folder path.
     * @param file - The file name.
     * @param useRestApi - A value indicating whether to use the REST API.
     * @return The encoded URL.
     * @throws ServiceException - If an error occurs.
     */
     private static String buildRestUrl(String url, String library, String folder, String file, String useRestApi) throws ServiceException
     {
         // The result joins the site URL, _vti_bin/ExcelRest.aspx, the library, the optional
         // folder and the file with slashes. The site URL's own trailing slash decides whether a
         // slash is inserted, so with no folder both "S" and "S/" give
         // "S/_vti_bin/ExcelRest.aspx/Shared%20Documents/book.xlsx".
         StringBuilder stringBuilder = new StringBuilder();
         boolean restApi = Utils.parseBoolean(useRestApi, true);

         // Without a library, the default document library name, already encoded, is used.
         if(Utils.isNullOrEmpty(library))
         {
            library = "Shared%20Documents"; // default document library name
         }

        //create the url
         if (url.endsWith("/") == false)
         {
            if(Utils.isNullOrEmpty(folder) == false)
            {
                stringBuilder.append(url)
                  .append("/_vti_bin/ExcelRest.aspx/")
                  .append(library)
                  .append("/")
                  .append(folder)
                  .append("/")
                  .append(file);
            }
            else
            {
                stringBuilder.append(url)
                  .append("/_vti_bin/ExcelRest.aspx/")
                  .append(library)
                  .append("/")
                  .append(file);
            }
         }
         else
         { 
            if(Utils.isNullOrEmpty(folder) == false)
            {
                stringBuilder.append(url)
                  .append("_vti_bin/ExcelRest.aspx/")
                  .append(library)
                  .append("/")
                  .append(folder)
                  .append("/")
                  .append(file);
            }
            else
            {
               stringBuilder.append(url)
                  .append("_vti_bin/ExcelRest.aspx/")
                  .append(library)
                  .append("/")
                  .append(file);				   
            }
         }

         //add the "/OData" postfix
         if (restApi == false)
         {
            // The /OData suffix is added only when the REST flag parses as false.
            stringBuilder.append("/OData");
         }

         return stringBuilder.toString();
     }

    /**
     * Gets a value indicating whether to use SSO against SharePoint Online.
     *
     * @param connection - The connection properties.
     * @return A value indicating whether to use SSO against SharePoint Online.
     * @throws ServiceException - If an error occurs.
     */
    private static boolean isSsoAuthScheme(PropertySet connection) throws ServiceException
    {
        // Get the authentication scheme
        String authScheme = connection.get("authscheme");

        // Check for hard-coded SSO providers.
        return Utils.equalsIgnoreCase(authScheme, "ADFS")
                    || Utils.equalsIgnoreCase(authScheme, "OneLogin")
                    || Utils.equalsIgnoreCase(authScheme, "OKTA")
                    || Utils.equalsIgnoreCase(authScheme, "PingFederate")
                    || Utils.parseBoolean(connection.get("usesso"), false)
                    ;
    }
 }
