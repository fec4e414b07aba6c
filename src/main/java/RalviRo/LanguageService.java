package RalviRo;

/**
 * The host's service that keeps named property sets, such as "_connection".
 */
public interface LanguageService
{
    public PropertySet getPropertySet(String name) throws ServiceException;
}
