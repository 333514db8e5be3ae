/*
 * Plain holder pairing a label with an untyped list of items.
 */
package app.category.model;

import java.util.List;

public class CategoryGroup {
    public String label;
    public List<Object> items;
}
