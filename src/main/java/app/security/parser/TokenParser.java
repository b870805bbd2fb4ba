package app.security.parser;

/**
 * Reads the activation token resource. A plain pass-through: the token stays as stored.
 */
public class TokenParser {
    /**
     * Returns the same array, not a copy; changes to it show in the input.
     */
    public static byte[] parse(byte[] data) {
        return data;
    }
}
