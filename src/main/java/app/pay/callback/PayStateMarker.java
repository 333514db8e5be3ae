package app.pay.callback;

/**
 * The large-screen (QR code) cashier page as QrCodePresenter knows it.
 */
public interface PayStateMarker {
    void onPageResume(int state);
}
