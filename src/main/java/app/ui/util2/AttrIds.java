/*
 * Holds fixed groups of integer ids as public constant arrays; nothing in the class reads them, so
 * an array's meaning comes from wherever it is passed. Within every array the values are in
 * strictly ascending order, so a new value belongs at its sorted place. An entry's position is its
 * index, so inserting or removing a value shifts every later entry.
 */
package app.ui.util2;

/**
 * Attrs ids holder
 */
public final class AttrIds
{
    /**
     * Seventeen entries, the second-longest group after attrsSetI.
     */
    public static final int[] attrsSetA = {2130969662, 2130969663, 2130969694, 2130969743, 2130969744, 2130969745,
            2130969746, 2130969747, 2130969748, 2130969749, 2130969750, 2130969815, 2130969816, 2130969956,
            2130969983, 2130969984, 2130969986};

    public static final int[] attrsSetB = {2130969758, 2130969759};

    public static final int[] attrsSetC = {2130969620, 2130969664, 2130969679, 2130969780};

    public static final int[] attrsSetD = {2130969720, 2130969722};

    /**
     * 16842901 is the first entry here and also in attrsSetM, attrsSetO, attrsSetT, attrsSetU and
     * attrsSetV, so the same value sits at index 0 in all six arrays.
     */
    public static final int[] attrsSetE = {16842901, 16842904, 16842927};

    public static final int[] attrsSetF = {2130969659, 2130969698, 2130969823, 2130969985};

    public static final int[] attrsSetG = {16842927, 16843091, 2130969660, 2130969661, 2130969773};

    public static final int[] attrsSetH = {2130969774, 2130969776};

    /**
     * The largest group, with 34 entries: four smaller values followed by thirty larger ones.
     */
    public static final int[] attrsSetI = {16843039, 16843040, 16843071, 16843072, 2130969627, 2130969628,
            2130969631, 2130969632, 2130969633, 2130969634, 2130969753, 2130969762, 2130969763, 2130969764,
            2130969765, 2130969781, 2130969782, 2130969783, 2130969784, 2130969785, 2130969786, 2130969802,
            2130969809, 2130969810, 2130969811, 2130969812, 2130969820, 2130969821, 2130969822, 2130969987,
            2130969988, 2130969989, 2130969990, 2130970007};

    public static final int[] attrsSetJ = {2130969766, 2130969768};

    public static final int[] attrsSetK = {16843173, 2130969772};

    public static final int[] attrsSetL = {2130969760, 2130969761};

    public static final int[] attrsSetM = {16842901, 16842904, 2130969626, 2130969775, 2130969796, 2130969957,
            2130969958, 2130970006, 2130970008};

    public static final int[] attrsSetN = {2130969623, 2130969624, 2130969742, 2130969807, 2130969808, 2130969972,
            2130969973};

    public static final int[] attrsSetO = {16842901, 16842904, 16842923, 16843039, 16843087, 16843091, 16843101,
            16843287, 2130969777, 2130969778, 2130969779, 2130969955};

    public static final int[] attrsSetP = {2130969629, 2130969630, 2130969697, 2130969755, 2130969756, 2130969757,
            2130969817, 2130969818, 2130969819};

    /**
     * Same as attrsSetP except that 2130969756 is left out, so from attrsSetP's index 5 onward
     * each entry sits one place earlier here, e.g. 2130969757 moves from index 5 to index 4.
     */
    public static final int[] attrsSetQ = {2130969629, 2130969630, 2130969697, 2130969755, 2130969757, 2130969817,
            2130969818, 2130969819};

    public static final int[] attrsSetR = {2130969625, 2130969627, 2130969628, 2130969754, 2130969802, 2130969803,
            2130969804, 2130969805, 2130969806};

    /**
     * Nine consecutive values, 2130969946 through 2130969954, with no gaps.
     */
    public static final int[] attrsSetS = {2130969946, 2130969947, 2130969948, 2130969949, 2130969950, 2130969951,
            2130969952, 2130969953, 2130969954};

    public static final int[] attrsSetT = {16842901, 2130969959, 2130969960, 2130969961, 2130969962, 2130969963,
            2130969964, 2130969965, 2130969966, 2130969971};

    public static final int[] attrsSetU = {16842901, 16842902, 16842903, 16842904, 16842906, 16843105, 16843106,
            16843107, 16843108, 2130970325};

    public static final int[] attrsSetV = {16842901, 16842903, 16842904, 16842906, 16842923, 16842927, 16842964,
            16842966, 16842967, 16842968, 16842969, 16843091, 16843101, 16843121, 16843287};

    /**
     * Fourteen consecutive values, 2130969992 through 2130970005, with no gaps.
     */
    public static final int[] attrsSetW = {2130969992, 2130969993, 2130969994, 2130969995, 2130969996, 2130969997,
            2130969998, 2130969999, 2130970000, 2130970001, 2130970002, 2130970003, 2130970004, 2130970005};
}
