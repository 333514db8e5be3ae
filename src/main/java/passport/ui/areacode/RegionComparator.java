package passport.ui.areacode;

import com.iqiyi.passportsdk.bean.Region;

import java.util.Comparator;

import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

/**
 * Orders regions by firstLetter; the activity argument is not used.
 */
public class RegionComparator implements Comparator {

    public RegionComparator(AreaCodeListActivity activity) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Throws if either element is not a Region or has a null firstLetter.
        return ((Region) lhs).firstLetter.compareTo(((Region) rhs).firstLetter);
    }
}
