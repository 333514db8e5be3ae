/*
 * Declares callbacks for showing dialogs and toasts, receiving a check code or a record with type,
 * status and URL, and flow-ending events.
 */
package app.lite.model;

public interface LoginActions
{
  void showDialog(String title, String content);

  void showToast(String title, String content);

  void onCancel();

  void onClose();

  void onCode(int checkCode);

  void onFinish();

  void onMessage(String msg);

  void onRecord(int recommendType, String status, String url);

  void onRetry();

  void onSwitch();
}
