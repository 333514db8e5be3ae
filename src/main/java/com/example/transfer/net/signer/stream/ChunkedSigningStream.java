package com.example.transfer.net.signer.stream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Body of a chunked, signed upload ("STREAMING-AWS4-HMAC-SHA256-PAYLOAD"): the content is read
 * in chunks of 128 KiB, and each chunk is sent as
 * {@code hex(size);chunk-signature=<signature>\r\n<data>\r\n}, ending with an empty chunk.
 * Each chunk's signature chains on the previous one, starting from the request's signature.
 */
public class ChunkedSigningStream extends InputStream {

    /**
     * Size of a full chunk of content.
     */
    public static final int CHUNK_SIZE = 128 * 1024;

    private static final String CHUNK_SIGNATURE_HEADER = ";chunk-signature=";
    private static final int SIGNATURE_LENGTH = 64;
    private static final String CRLF = "\r\n";
    private static final String CHUNK_STRING_TO_SIGN_PREFIX = "AWS4-HMAC-SHA256-PAYLOAD";

    private final InputStream content;
    private final byte[] signingKey;
    private final String dateTime;
    private final String credentialScope;
    private final String seedSignature;

    private String previousSignature;
    private byte[] currentChunk;
    private int chunkPosition;
    private boolean lastChunkSent;

    /**
     * @param content         the content to send; reset() needs it to support mark and reset
     * @param signingKey      the request's signing key
     * @param dateTime        the request's x-amz-date, e.g. "20240101T000000Z"
     * @param credentialScope the request's credential scope, date/region/service/aws4_request
     * @param seedSignature   the request's signature, which the first chunk chains on
     */
    public ChunkedSigningStream(InputStream content, byte[] signingKey, String dateTime,
                                String credentialScope, String seedSignature) {
        this.content = content;
        this.signingKey = signingKey;
        this.dateTime = dateTime;
        this.credentialScope = credentialScope;
        this.seedSignature = seedSignature;
        this.previousSignature = seedSignature;
        if (content.markSupported()) {
            content.mark(Integer.MAX_VALUE);
        }
    }

    /**
     * Length on the wire of a signed chunk holding dataLength bytes of content, e.g. 131072
     * gives 5 + 17 + 64 + 2 + 131072 + 2 = 131162, and the final empty chunk 86.
     */
    public static long signedChunkLength(long dataLength) {
        return Long.toHexString(dataLength).length()
                + CHUNK_SIGNATURE_HEADER.length()
                + SIGNATURE_LENGTH
                + CRLF.length()
                + dataLength
                + CRLF.length();
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int count = read(one, 0, 1);
        return count == -1 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (currentChunk == null || chunkPosition >= currentChunk.length) {
            if (lastChunkSent) {
                return -1;
            }
            currentChunk = nextChunk();
            chunkPosition = 0;
        }
        int count = Math.min(length, currentChunk.length - chunkPosition);
        System.arraycopy(currentChunk, chunkPosition, buffer, offset, count);
        chunkPosition += count;
        return count;
    }

    @Override
    public boolean markSupported() {
        return content.markSupported();
    }

    /**
     * Only the start of the stream can be returned to; the mark is set when it is made.
     */
    @Override
    public synchronized void mark(int readLimit) {
    }

    /**
     * Goes back to the start of the content and of the signature chain.
     */
    @Override
    public synchronized void reset() throws IOException {
        if (!content.markSupported()) {
            throw new IOException("The content cannot be read again");
        }
        content.reset();
        content.mark(Integer.MAX_VALUE);
        previousSignature = seedSignature;
        currentChunk = null;
        chunkPosition = 0;
        lastChunkSent = false;
    }

    @Override
    public void close() throws IOException {
        content.close();
    }

    private byte[] nextChunk() throws IOException {
        byte[] data = new byte[CHUNK_SIZE];
        int filled = 0;
        while (filled < CHUNK_SIZE) {
            int count = content.read(data, filled, CHUNK_SIZE - filled);
            if (count == -1) {
                break;
            }
            filled += count;
        }
        if (filled == 0) {
            lastChunkSent = true;
        }
        byte[] chunkData = new byte[filled];
        System.arraycopy(data, 0, chunkData, 0, filled);
        return signChunk(chunkData);
    }

    private byte[] signChunk(byte[] chunkData) {
        String stringToSign = CHUNK_STRING_TO_SIGN_PREFIX + "\n"
                + dateTime + "\n"
                + credentialScope + "\n"
                + previousSignature + "\n"
                + toHex(sha256(new byte[0])) + "\n"
                + toHex(sha256(chunkData));
        String signature = toHex(hmacSha256(signingKey, stringToSign.getBytes(StandardCharsets.UTF_8)));
        previousSignature = signature;

        byte[] header = (Integer.toHexString(chunkData.length) + CHUNK_SIGNATURE_HEADER + signature + CRLF)
                .getBytes(StandardCharsets.UTF_8);
        byte[] trailer = CRLF.getBytes(StandardCharsets.UTF_8);
        byte[] chunk = new byte[header.length + chunkData.length + trailer.length];
        System.arraycopy(header, 0, chunk, 0, header.length);
        System.arraycopy(chunkData, 0, chunk, header.length, chunkData.length);
        System.arraycopy(trailer, 0, chunk, header.length + chunkData.length, trailer.length);
        return chunk;
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }

    private static byte[] hmacSha256(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new IllegalStateException("HmacSHA256 is not available", e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
        }
        return builder.toString();
    }
}
