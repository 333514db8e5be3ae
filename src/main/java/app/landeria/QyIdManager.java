/*
 * Resolves an identifier for getQyid through a singleton that caches it in a shared NodeInfo.
 * getSavedId tries a JSON node record from IdStorage, then the same record read by FileIdReader,
 * then plain values under two IdStorage keys and finally a plain file; the first value passing
 * isValidId is written into nodeInfo and returned. A value found only in the plain file is also
 * saved as JSON to both primary and backup stores. When nothing valid is found, getQyid falls back
 * to the device id and caches that.
 */
package app.landeria;

import android.content.Context;
import android.text.TextUtils;

import app.deviceid.DeviceIdManager;
import app.core.device.idsource.storage.IdStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class QyIdManager {
   public NodeInfo nodeInfo = new NodeInfo();

   public FileIdReader fileIdReader = null;

   private QyIdManager() {
   }

   public static String getQyid(Context context) {
       QyIdManager manager = InstanceHolder.manager;
       String id = manager.getSavedId(context);
       if (TextUtils.isEmpty(id) || TextUtils.equals(id, "0")) {
           // 不能返回空的 QYID, 先通过 deviceId 代替
           manager.nodeInfo.qyid = DeviceIdManager.getDeviceId(context);
           id = manager.nodeInfo.qyid;
       }

       return id;
   }

   private String getSavedId(Context context) {
       String id = "";
       // A valid cached qyid skips every storage read; because getQyid stores the device id in
       // nodeInfo.qyid, later calls return it without searching again, provided it is valid.
       if(!isValidId(nodeInfo.qyid)) {
           // This local shadows the field, which the code below reaches through this.
           NodeInfo nodeInfo = parseNodeInfo(IdStorage.readValue(context, "base_core_file", "qyid_nodes"));
           if(nodeInfo == null || !isValidId(nodeInfo.qyid)) {
               if(fileIdReader == null) {
                   fileIdReader = new FileIdReader();
               }

               nodeInfo = parseNodeInfo(fileIdReader.readIdFromStorage(context, "qyid_nodes"));
               if(nodeInfo == null || !isValidId(nodeInfo.qyid)) {
                   // Null means neither record source gave a valid id, so only the plain-value
                   // lookups below can supply one.
                   nodeInfo = null;
               }
           }

           if(nodeInfo != null) {
               NodeInfo currentNode = this.nodeInfo;
               // If the cached qyid is "0" it is not empty and is kept, so the record's id is not
               // copied and the plain lookups still run, though imei and the other fields are
               // already updated.
               if(TextUtils.isEmpty(currentNode.qyid)) {
                   currentNode.qyid = nodeInfo.qyid;
               }

               currentNode.imei = nodeInfo.imei;
               currentNode.macAddrMd5 = nodeInfo.macAddrMd5;
               currentNode.openUdid = nodeInfo.openUdid;
               if(isValidId(this.nodeInfo.qyid)) {
                   id = this.nodeInfo.qyid;
                   return id;
               }
           }

           String qyid = IdStorage.readValue(context, "base_core_file", "qyid_v1");
           if(!isValidId(qyid)) {
               qyid = IdStorage.readValue(context, "default_sharePreference", "QIYI_QIYIID");
               if(!isValidId(qyid)) {
                   if(fileIdReader == null) {
                       fileIdReader = new FileIdReader();
                   }

                   qyid = fileIdReader.readIdFromStorage(context, "qyid_v1.txt");
                   if(isValidId(qyid)) {
                       this.nodeInfo.qyid = qyid;
                       // Only the file-derived id is written back, serialised as JSON by
                       // NodeInfo.toString, so a later run finds it in the record lookup.
                       IdStorage.primaryStore.putValue(context, "base_core_file", "qyid_nodes", this.nodeInfo.toString());
                       IdStorage.backupStore.putValue(context, "base_core_file", "qyid_nodes", this.nodeInfo.toString());
                   } else {
                       // An invalid file value such as "0" becomes empty, so it is never returned.
                       qyid = "";
                   }
               } else {
                   this.nodeInfo.qyid = qyid;
               }
           } else {
               this.nodeInfo.qyid = qyid;
           }

           id = qyid;
       } else {
           id = this.nodeInfo.qyid;
       }

       return id;
   }

   public static boolean isValidId(String str) {
       return !TextUtils.isEmpty(str) && !TextUtils.equals(str, "0");
   }

   public final NodeInfo parseNodeInfo(String json) {
        // The raw string is tested first, so empty or "0" input returns null without parsing; a
        // parsed record without a valid qyid also yields null.
        if(isValidId(json)) {
            try {
                NodeInfo nodeInfo = new NodeInfo(new JSONObject(json));
                if(isValidId(nodeInfo.qyid)) {
                    return nodeInfo;
                }
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
   }

   public static class InstanceHolder {
       /**
        * Created once, when the holder class is first initialised.
        */
       public static QyIdManager manager = new QyIdManager();
   }

   public static class NodeInfo {
       public String qyid = "";
       public String imei = "";
       public String macAddrMd5 = "";
       public String openUdid = "";

       public NodeInfo() {
       }

       public NodeInfo(JSONObject json) {
           // optString yields an empty string for a missing key, so absent fields become empty
           // rather than null.
           qyid = json.optString("qyid");
           imei = json.optString("imei");
           macAddrMd5 = json.optString("macAddrMd5");
           openUdid = json.optString("openUdid");
       }

       @Override
       public String toString() {
           JSONObject json = new JSONObject();

           try {
               json.put("qyid", qyid);
               json.put("imei", imei);
               json.put("macAddrMd5", macAddrMd5);
               json.put("openUdid", openUdid);
           } catch(JSONException e) {
               e.printStackTrace();
           }

           return json.toString();
       }
   }
}
