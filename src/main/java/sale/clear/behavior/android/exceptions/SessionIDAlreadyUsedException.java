/*
 * Checked exception signalling that a session id was already registered, so it was refused and no
 * upload was started.
 */
package sale.clear.behavior.android.exceptions;

public class SessionIDAlreadyUsedException extends Exception {
    public SessionIDAlreadyUsedException() {
        super("The session id was used previously, so the session id has not been set.");
    }
}
