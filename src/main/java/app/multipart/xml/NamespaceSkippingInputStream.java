/*
 * Wraps an XML byte stream and removes the first xmlns="..." declaration found in it. A
 * single-byte read that returns 'x' before any declaration has been removed peeks ahead with mark
 * and reset. PrefixCursor then checks the peeked text for xmlns, optional spaces, '=', optional
 * spaces and a quoted value, and on a match those bytes are consumed. The bulk reads go through
 * the single-byte read, so removal happens whichever read call the parser uses.
 */
package app.multipart.xml;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;
public final class NamespaceSkippingInputStream extends FilterInputStream {
    /**
     * Look-ahead window holding the byte already read plus up to 199 peeked bytes; a declaration
     * longer than this is not recognised.
     */
    public final byte[] buffer = new byte[200];
    /**
     * Set after the first removal; from then on every byte passes straight through.
     */
    public boolean namespaceSkipped;

    public NamespaceSkippingInputStream(InputStream inputStream) {
        // The BufferedInputStream supplies the mark and reset support that the look-ahead needs.
        super(new BufferedInputStream(inputStream));
    }

    @Override
    public int read() throws IOException {
        int n = this.in.read();
        // 120 is 'x', the first letter of an xmlns attribute
        if (n == 120 && !this.namespaceSkipped) {
            int nsLength = -1;

            this.buffer[0] = (byte) n;
            // Marking before the peek and resetting after it leaves the peeked bytes unread, so an
            // 'x' that does not start a declaration consumes nothing extra from the stream.
            this.in.mark(this.buffer.length);
            int count = this.in.read(this.buffer, 1, this.buffer.length - 1);
            this.in.reset();

            String bufferString = new String(this.buffer, 0, count + 1, java.nio.charset.StandardCharsets.UTF_8);
            PrefixCursor cursor = new PrefixCursor(bufferString);
            if (cursor.consumePrefix("xmlns")) {
                cursor.skipRepeatedPrefixes(" ");
                if (cursor.consumePrefix("=")) {
                    cursor.skipRepeatedPrefixes(" ");
                    if (cursor.consumePrefix("\"")) {
                        String text = cursor.text;
                        if (text == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // move past the closing quote of the namespace value
                        int quoteIndex = text.indexOf("\"");
                        if (quoteIndex >= 0) {
                            String rest = text.substring(quoteIndex + 1);
                            Intrinsics.checkNotNull(rest, "(this as java.lang.String).substring(startIndex)");
                            cursor.text = rest;
                            // Example: for xmlns="a"> the text left after the closing quote is
                            // >..., so nsLength is 9, the characters from the x through the
                            // closing quote.
                            nsLength = bufferString.length() - rest.length();
                        }
                    }
                }
            }

            if (nsLength > 0) {
                // the leading 'x' is already consumed, skip the rest of the declaration
                for (int index = 0; index < nsLength - 1; ++index) {
                    this.in.read();
                }

                n = this.in.read();
                this.namespaceSkipped = true;
                return n;
            }
        }

        return n;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        Intrinsics.checkParameterIsNotNull(b, "b");

        // Bytes are copied one at a time through read(). At end of stream this returns the count
        // read so far, or -1 only when nothing was read; it returns len when the request is
        // filled.
        for (int i = 0; i < len; ++i) {
            int value = this.read();
            if (value == -1) {
                value = i;
                if (i == 0) {
                    value = -1;
                }
                return value;
            }

            int n = off + i;

            byte byteValue = (byte) value;
            b[n] = byteValue;
        }

        return len;
    }

    @Override
    public int read(byte[] bytes) throws IOException {
        Intrinsics.checkParameterIsNotNull(bytes, "b");
        return this.read(bytes, 0, bytes.length);
    }

    /**
     * Walks a string from its front: each successful call strips a prefix from text, and a failed
     * call leaves text unchanged.
     */
    public static final class PrefixCursor {
        public String text;

        public PrefixCursor(String s) {
            Intrinsics.checkParameterIsNotNull(s, "s");
            this.text = s;
        }

        public final boolean consumePrefix(String prefix) {
            Intrinsics.checkParameterIsNotNull(prefix, "prefix");
            String current = this.text;
            if (current == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (!current.startsWith(prefix)) {
                return false;
            }

            String rest = current.substring(prefix.length());
            Intrinsics.checkNotNull(rest, "(this as java.lang.String).substring(startIndex)");
            this.text = rest;
            return true;
        }

        /**
         * Returns false when text does not start with prefix; otherwise strips every leading
         * repeat of it and returns true, so three spaces before '=' are all removed.
         */
        public final boolean skipRepeatedPrefixes(String prefix) {
            Intrinsics.checkParameterIsNotNull(prefix, "prefix");
            String current = this.text;
            if (current == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (!current.startsWith(prefix)) {
                return false;
            }

            while (true) {
                current = this.text;
                if (current == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                if (!current.startsWith(prefix)) {
                    return true;
                }

                String rest = current.substring(prefix.length());
                Intrinsics.checkNotNull(rest, "(this as java.lang.String).substring(startIndex)");
                this.text = rest;
            }
        }
    }
}
