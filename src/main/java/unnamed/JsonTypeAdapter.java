/*
 * Turns a Gson serializer and deserializer pair into a streaming type adapter. Writing turns a
 * value into a JSON tree through the serializer and streams that tree out. Reading parses a tree
 * from the stream and hands it to the deserializer. When either side is null, that direction goes
 * to the next adapter Gson finds after the skip-past factory, which is fetched lazily and cached
 * in the delegate field.
 */
package unnamed;

import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Type adapter built from a serializer and a deserializer; where either is missing, the delegate adapter is used.
 */
public final class JsonTypeAdapter<T> extends com.google.gson.TypeAdapter<T> {
    private final com.google.gson.JsonSerializer<T> serializer;
    private final com.google.gson.JsonDeserializer<T> deserializer;
    final com.google.gson.Gson gson;
    private final com.google.gson.TypeAdapterFactory skipPastFactory;
    private final TypeToken<T> typeToken;
    /**
     * Null until the first call that needs it; getDelegate fills it and reuses it afterwards.
     */
    private com.google.gson.TypeAdapter<T> delegate;

    /**
     * The serializer and deserializer may be null; the delegate adapter is then used instead.
     */
    public JsonTypeAdapter(com.google.gson.JsonSerializer<T> serializer, com.google.gson.JsonDeserializer<T> deserializer, com.google.gson.Gson gson, TypeToken<T> typeToken, com.google.gson.TypeAdapterFactory skipPastFactory) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.skipPastFactory = skipPastFactory;
    }

    private final JsonTypeAdapter<T>.Binding binding = new Binding();

    private com.google.gson.TypeAdapter<T> getDelegate() {
        com.google.gson.TypeAdapter<T> result = delegate;
        if (result == null) {
            // Passing the skip-past factory makes Gson return the adapter that comes after it
            // rather than this one again, which would recurse without end.
            result = gson.getDelegateAdapter(skipPastFactory, typeToken);
            delegate = result;
        }
        return result;
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        com.google.gson.JsonSerializer<T> serializer = this.serializer;
        if (serializer == null) {
            getDelegate().write(out, value);
            return;
        }
        // A null value is written as JSON null without reaching the serializer. On the delegate
        // path above, null handling is left to the delegate.
        if (value == null) {
            out.nullValue();
            return;
        }
        com.google.gson.JsonElement tree = serializer.serialize(value, typeToken.getType(), binding);
        Streams.write(tree, out);
    }

    @Override
    public T read(JsonReader in) throws IOException {
        com.google.gson.JsonDeserializer<T> deserializer = this.deserializer;
        if (deserializer == null) {
            return getDelegate().read(in);
        }
        com.google.gson.JsonElement tree = Streams.parse(in);
        // A JSON null, including a literal null in the stream, yields null without calling the
        // deserializer.
        if (tree.isJsonNull())
            return null;
        return deserializer.deserialize(tree, typeToken.getType(), binding);
    }

    private final class Binding implements com.google.gson.JsonSerializationContext, com.google.gson.JsonDeserializationContext {
    }
}
