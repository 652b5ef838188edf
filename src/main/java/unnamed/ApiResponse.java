package unnamed;

/**
 * Common fields of a server response.
 */
final class ApiResponse {
    int code;
    String message;
    Object data;
}
