/*
 * Runs on its own thread and scans the system hosts file line by line for an uncommented entry
 * naming the native server domain. The domain comes from CupidJni, and any failure there ends the
 * check at once. Read errors are logged by type, and the reader and file are closed in the finally
 * block.
 */
package cupid.sdk;

import android.util.Log;

import com.mcto.cupid.CupidJni;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class HostsChecker implements Runnable {
    @Override
    public void run() {
        String serverDomain = "";
        try {
            serverDomain = CupidJni.jniGetServerDomain();
        } catch (Throwable e) {
            Log.e("[CUPID]013", "error, jniGetServerDomain failed.");
        }
        // An empty domain, from native code or from a failed call, means there is nothing to look
        // for.
        if (serverDomain.equals("")) {
            return;
        }
        // Scan the hosts file for an uncommented entry of the server domain
        String hostPath = "/system/etc/hosts";
        BufferedReader read = null;
        FileReader inFile = null;
        try {
            inFile = new FileReader(hostPath);
            read = new BufferedReader(inFile);
            String tempString;
            while ((tempString = read.readLine()) != null) {
                // A line counts only if it contains the domain and has no "#" anywhere, so an
                // entry with a trailing comment is skipped. The loop stops at the first counted
                // line without recording it.
                if (tempString.contains(serverDomain) && !tempString.contains("#")) {
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            Log.e("[CUPID]013", "error, host file not found.");
        } catch (IOException e) {
            Log.e("[CUPID]013", "error, read host file failed.");
        } catch (Throwable e) {
            Log.e("[CUPID]013", "error, unknown exception.");
        } finally {
            // A close failure on the file reader skips closing the buffered reader, and both
            // failures are ignored.
            try {
                if (inFile != null) {
                    inFile.close();
                }
                if (read != null) {
                    read.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
