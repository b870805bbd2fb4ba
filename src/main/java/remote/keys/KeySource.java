/*
 * Looks up key text by name; NullKeySource is a shared instance that finds nothing.
 */
package remote.keys;

public interface KeySource {
    String getKey(String name);

    static class NullKeySource implements KeySource {
        public final static NullKeySource INSTANCE = new NullKeySource();
        @Override
        public String getKey(String name) {
            return null;
        }
    }
}
