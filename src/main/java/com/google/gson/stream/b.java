package com.google.gson.stream;

import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.bind.JsonTreeReader;

import java.io.IOException;

final class b extends JsonReaderInternalAccess
{
    @Override
    public final void promoteNameToValue(JsonReader reader) throws IOException
    {
        if (reader instanceof JsonTreeReader)
        {
            ((JsonTreeReader) reader).promoteNameToValue();
            return;
        }
        int i;
        // A zero value means nothing is buffered yet, so the next token is read first.
        if ((i = reader.peeked) == 0)
            i = reader.doPeek();
        // A pending name token becomes the matching string value token
        if (i == 13)
        {
            reader.peeked = 9;
            return;
        }
        if (i == 12)
        {
            reader.peeked = 8;
            return;
        }
        if (i == 14)
        {
            reader.peeked = 10;
            return;
        }
        // Any other token is not a name, and the message gives its line and column.
        throw new IllegalStateException(
                new StringBuilder("Expected a name but was ").append(
                        reader.peek()).append("  at line ").append(
                        reader.getLineNumber()).append(" column ").append(
                        reader.getColumnNumber()).toString());
    }
}
