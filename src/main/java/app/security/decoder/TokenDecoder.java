package app.security.decoder;

/**
 * Stand-in for the decoder of the QuickSet activation token. It decodes nothing: there is no
 * token here, so it answers null.
 */
public class TokenDecoder {
    /**
     * Always returns null, whatever bytes it gets; callers must handle null.
     */
    public String decode(byte[] token) {
        return null;
    }
}
