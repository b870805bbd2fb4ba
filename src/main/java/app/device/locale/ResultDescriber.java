package app.device.locale;

/**
 * Text of a result code, for the log.
 */
class ResultDescriber {
    static String describe(int result) {
        switch (result) {
            case 0: return "success";
            case 1: return "failed";
            case 18: return "blocked by device policy";
            // Other codes show as their number, for example "result 5".
            default: return "result " + result;
        }
    }
}
