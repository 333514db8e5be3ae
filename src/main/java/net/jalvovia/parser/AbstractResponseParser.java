package net.jalvovia.parser;

import net.jalvovia.ResponseParser;

/**
 * parse always returns null here; parseField is what subclasses supply.
 */
public abstract class AbstractResponseParser implements ResponseParser {
    public abstract Object parseField(String fieldName, String fieldValue);

    @Override
    public Object parse(byte[] data, String charset) {
        return null;
    }
}
