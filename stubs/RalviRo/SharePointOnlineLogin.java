package RalviRo;

/**
 * Stand-in of the SharePoint Online sign-in through ADFS (a sign-in service, not rebuilt here): it signs
 * in no one, and answers with a cookie made from the site, user and password, valid for an hour.
 */
public class SharePointOnlineLogin implements Operation
{
    @Override
    public PropertySet[] execute(PropertySet inputs) throws ServiceException
    {
        String user = inputs.get("user");
        String password = inputs.get("password");
        if (Utils.isNullOrEmpty(user) || Utils.isNullOrEmpty(password))
        {
            throw ServiceErrors.fromMessage("The user and the password are required to sign in.");
        }
        String token = inputs.get("siteurl") + "|" + user + "|" + password;
        PropertySet outputs = new PropertySet();
        outputs.set("cookie", "FedAuth=" + Integer.toHexString(token.hashCode()));
        // expires - Minutes since the epoch.
        outputs.set("expires", String.valueOf(System.currentTimeMillis() / 60000L + 60));
        return new PropertySet[] { outputs };
    }
}
