/*
 * ExpectedLibsInfo with public constructors and a parser that never throws.
 */
package unnamed;

public final class MutableLibsInfo extends ExpectedLibsInfo {
    public MutableLibsInfo(ExpectedLibsInfo source) {
        super(source);
    }

    public MutableLibsInfo(String id, String platformAbi, int version, String libOperaMd5, String operaPakMd5) {
        super(id, platformAbi, version, libOperaMd5, operaPakMd5);
    }

    public static MutableLibsInfo parseJsonOrNull(String jsonString) {
        // A parsed value is copied through the copy constructor, which clones its file map; a null
        // parse result stays null.
        ExpectedLibsInfo parsed = ExpectedLibsInfo.parseJson(jsonString);
        return parsed != null ? new MutableLibsInfo(parsed) : null;
    }

    public final String toJson() {
        return super.toJson();
    }
}
