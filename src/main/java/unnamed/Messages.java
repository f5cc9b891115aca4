package unnamed;

/**
 * Message lookup. The keys stand for texts that this code does not hold, so a key is its own
 * message.
 */
public final class Messages {

    public static String get(String key) {
        return key;
    }
}
