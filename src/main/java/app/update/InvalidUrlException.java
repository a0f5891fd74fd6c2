/*
 * Unchecked exception that signals an invalid URL with a fixed message.
 */
package app.update;

public class InvalidUrlException extends RuntimeException
{
    public InvalidUrlException()
    {
        super("Url is invalid");
    }
}
