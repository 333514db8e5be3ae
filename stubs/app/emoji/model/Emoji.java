// Stands in for the emoji data library the comment input's emoji panel used (unidentified, served by
// no Maven registry): one emoji (its text) and the built-in list, in code-point order.
package app.emoji.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Emoji {
    /** The emoji's text, as inserted into the edit text. */
    public final String text;

    public Emoji(String text) {
        this.text = text;
    }

    /** The built-in emojis: the pictograph, emoticon and transport blocks. */
    public static final List<Emoji> ALL;

    static {
        List<Emoji> list = new ArrayList<>();
        int[][] blocks = {{0x1F300, 0x1F5FF}, {0x1F600, 0x1F64F}, {0x1F680, 0x1F6C5}};
        for (int[] block : blocks) {
            for (int cp = block[0]; cp <= block[1]; cp++) {
                list.add(new Emoji(new String(Character.toChars(cp))));
            }
        }
        ALL = Collections.unmodifiableList(list);
    }
}
