package RalviRo;

/**
 * The host that runs connection steps; handed in by the host program.
 */
public interface ServiceContext
{
    /**
     * StubHost answers only "language.service", with itself; other names give null.
     */
    public Object getService(String name) throws ServiceException;

    public PropertySet[] executeOperation(Operation operation, PropertySet inputs) throws ServiceException;
}
