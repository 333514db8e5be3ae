package d.p.a;

import java.util.LinkedList;

// Class name is looked up by reflection from CupidSdk.
public class a {

    static {
        // Static initializer runs when the class is loaded by name; it keeps no reference to the
        // list.
        new LinkedList<>();
    }

}
