package unnamed;

/**
 * Result of uploading partner event or ad logs: 0 on success, -3 when the token expired, else -1.
 */
public interface UploadResultCallback {
    void onResult(int ret);
}
