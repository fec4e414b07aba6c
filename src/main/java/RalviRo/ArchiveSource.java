package RalviRo;

/**
 * A component that reads an archive from a file or a stream.
 */
public interface ArchiveSource
{
}
