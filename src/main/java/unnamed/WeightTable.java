package unnamed;

final class WeightTable
{
    /**
     * Table of value pairs.
     * */
    static final short[][] ENTRIES = new short[][] {
        {2, 307},
        {3, 249},
        {4, 238},
        {5, 180},
        {6, 180},
        {7, 150},
        {8, 95},
        {9, 53},
        {10, 38},
        {11, 28},
        {12, 5},
        {13, 6},
        {14, 7},
        {15, 3},
        {16, 1},
        {17, 1},
        {18, 2}
    };
}
