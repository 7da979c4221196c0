/*
 * Checked exception carrying a numeric code alongside its message, both readable as fields.
 */
package actions;

public final class ServerException extends Exception {
    public final int code;
    public final String message;
    public ServerException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
