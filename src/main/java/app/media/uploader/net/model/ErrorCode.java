package app.media.uploader.net.model;

/**
 * Error codes of the storage server that the upload signers treat specially; toString gives
 * the code as the server sends it.
 */
public enum ErrorCode {

    /**
     * The request's date is too far from the server's clock; the signer corrects its clock
     * offset from the server's Date header and tries again.
     */
    REQUEST_TIME_TOO_SKEWED("RequestTimeTooSkewed");

    private final String code;

    ErrorCode(String code) {
        this.code = code;
    }

    /**
     * Whether the server's error code is this one.
     */
    public boolean isEqual(String errorCode) {
        return code.equals(errorCode);
    }

    @Override
    public String toString() {
        return code;
    }
}
