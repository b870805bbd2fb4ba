package app.device.locale;

/**
 * Result codes of the QuickSet services as this client reports them: the same numbers.
 */
class ResultMapper {
    /**
     * Returns the service code unchanged, so both layers use the same numbers.
     */
    static int map(int serviceResult) {
        return serviceResult;
    }
}
