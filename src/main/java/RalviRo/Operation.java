package RalviRo;

/**
 * An operation that a service context runs on a step's inputs.
 */
public interface Operation
{
    /**
     * @return The output property sets.
     */
    public PropertySet[] execute(PropertySet inputs) throws ServiceException;
}
