package RalviRo;

/**
 * The owner of an OutputBuffer.
 */
public interface BufferOwner
{
}
