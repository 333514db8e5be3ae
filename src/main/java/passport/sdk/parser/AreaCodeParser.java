/*
 * Turns an area-code response into a map of three region lists, keyed "hotareas", "areas" and
 * "local". It returns null unless the code is A00000 and a data object is present. A freshly
 * fetched response (fromCache false) is also handed to the preferences store with the current
 * time, so a later read can replay it with fromCache true. Every region entry goes through
 * addRegion, which skips null objects and appends one Region per JSON object.
 */
package passport.sdk.parser;

import com.iqiyi.passportsdk.bean.Region;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.proxy.AbstractVipParser;

public class AreaCodeParser extends AbstractVipParser<Map<String, List<Region>>> {
    /**
     * When true the response was read back from storage, so it is not written again and the record
     * time stays unchanged.
     */
    public boolean fromCache;
    public AreaCodeParser(boolean fromCache) {
        this.fromCache = fromCache;
    }
    @Override
    public Map<String, List<Region>> parse(JSONObject response) {
        String code = getString(response, "code");
        if(!"A00000".equals(code)) {
            return null;
        }
        JSONObject jsonData = PassportHelper.optJsonObject(response, "data");
        if(jsonData == null) {
            return null;
        }
        if(!fromCache) {
            //有极效性的地区数据城存储再SharedPreference
            PassportUtils.showNotice("KEY_AREA_CODE_MSG", String.valueOf(response), "com.iqiyi.passportsdk.SharedPreferences");
            //记住存储的时间
            PassportHelper.putLongSetting("KEY_AREA_CODE_MSG_RECORD_TIME", System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
        }

        JSONArray hotareas = PassportHelper.optJsonArray(jsonData, "hotareas");
        JSONObject local = PassportHelper.optJsonObject(jsonData, "local");
        JSONArray areas = PassportHelper.optJsonArray(jsonData, "areas");
        List<Region> hotList = new ArrayList<>();
        List<Region> localList = new ArrayList<>();
        List<Region> regionChooseList = new ArrayList<>();
        // Null entries in the array reach addRegion, which drops them, so hotList can be shorter
        // than the array.
        if(hotareas!=null && hotareas.length()!=0){
            for(int i=0; i<hotareas.length(); i++) {
                JSONObject element = PassportHelper.optJsonObjectAt(hotareas, i);
                addRegion(hotList, element);
            }
        }
        // Each element of areas is a group whose "value" array holds the regions. The groups are
        // flattened in order into one list and any other group fields are ignored; for example,
        // two groups of 3 and 2 regions give a five-entry list.
        if(areas!=null && areas.length()!=0){
            for(int i=0; i<areas.length(); i++) {
                JSONObject element = PassportHelper.optJsonObjectAt(areas, i);
                if(element==null){
                    continue;
                }
                JSONArray values = PassportHelper.optJsonArray(element, "value");
                if(values!=null && values.length()>0){
                    for(int j=0; j<values.length(); j++) {
                        JSONObject e = PassportHelper.optJsonObjectAt(values, j);
                        addRegion(regionChooseList, e);
                    }
                }
            }
        }
        // local is a single object, so the local list holds zero or one region and is empty when
        // local is missing.
        addRegion(localList, local);
        // On success all three keys are present, with empty lists rather than null for absent
        // sections.
        Map<String, List<Region>> map = new HashMap<>();
        map.put("hotareas", hotList);
        map.put("areas", regionChooseList);
        map.put("local", localList);
        return map;
    }
    public final void addRegion(List<Region> list, JSONObject jsonObject){
        if(jsonObject==null){
            return;
        }
        String name = getString(jsonObject, "name");
        String rcode = getString(jsonObject, "rcode");
        String acode = getString(jsonObject, "acode");
        String init = getString(jsonObject, "init");
        // The constructor takes name, acode, init, rcode in that order, which differs from the
        // order the fields are read above.
        Region region = new Region(name, acode, init, rcode);
        list.add(region);
    }
}
