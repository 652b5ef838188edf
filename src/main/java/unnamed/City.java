package unnamed;

/**
 * A city of the weather city picker: its display name, its pinyin (sort and index key) and the
 * name the search engine knows it by (empty when it is the display name).
 */
public final class City {
    public final String name;
    public final String pinyin;
    public final String baiduCityName;

    public City(String name, String pinyin, String baiduCityName) {
        this.name = name;
        this.pinyin = pinyin;
        this.baiduCityName = baiduCityName;
    }
}
