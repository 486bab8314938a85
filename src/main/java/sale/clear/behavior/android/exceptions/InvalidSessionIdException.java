/*
 * Checked exception signalling a session id that fails validation, carrying one fixed message.
 */
package sale.clear.behavior.android.exceptions;

public class InvalidSessionIdException extends Exception {
    public InvalidSessionIdException() {
        super("SessionId must not be null and must be a min length of 6 characters.");
    }
}
