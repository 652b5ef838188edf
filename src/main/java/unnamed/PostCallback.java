package unnamed;

public interface PostCallback {

    /**
     * 上传结果回调
     *
     * @param ret 结果
     */
    void onResult(int ret);
}
