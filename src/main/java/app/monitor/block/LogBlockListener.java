/*
 * Writes each block event to the Android verbose log under the BLOCK tag instead of uploading it,
 * first stamping tcost and ttcost into the shared event JSON.
 */
package app.monitor.block;

import android.util.Log;

import app.util4.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogBlockListener implements ThreadBlockMonitor.BlockListener {
    public BlockContext blockContext;

    public LogBlockListener(BlockContext context) {
        Logger.logInfo("BlockProvider", "BlockProvider:init LoggerBlockProvider");
        this.blockContext = context;
    }

    @Override
    public void onBlock(long timeCost, long threadTimeCost) {
        JSONObject eventJson = blockContext.eventJson;
        // With no event JSON set on the context, the event is dropped without any log output.
        if (eventJson != null) {
            try {
                eventJson.put("ttcost", threadTimeCost);
                eventJson.put("tcost", timeCost);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data = eventJson.toString();
            Log.v("BLOCK", data == null ? "" : data);
        }
    }
}
