package unnamed;

public interface TokenCallback {

    /**
     * 获取Token结果
     *
     * @param code  返回值
     * @param token Access Token
     * @param ttl   有效期
     */
    void onToken(int code, String token, long ttl);
}
