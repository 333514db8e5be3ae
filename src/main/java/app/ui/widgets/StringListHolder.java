/*
 * One process-wide mutable list of strings, shared by every class that reads it.
 */
package app.ui.widgets;

import java.util.ArrayList;
import java.util.List;

public class StringListHolder {
    public static List<String> texts = new ArrayList<>();
}
