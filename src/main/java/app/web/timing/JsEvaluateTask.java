/*
 * Runs a script in a web core with evaluateJavascript and ignores its return value. Any exception
 * is reported instead of leaving run, and the JsCallback argument is not kept.
 */
package app.web.timing;

import com.iqiyi.webcontainer.webview.QYWebviewCore;

import app.lite.ui.PassportUtils;

public class JsEvaluateTask implements Runnable {

    public final QYWebviewCore webCore;
    public final String script;

    public JsEvaluateTask(JsCallback c, QYWebviewCore webCore, String script) {
        this.webCore = webCore;
        this.script = script;
    }

    @Override
    public void run() {
        try {
            webCore.evaluateJavascript(script, null);
        } catch (Exception e) {
            PassportUtils.reportException(e);
        }
    }
}
