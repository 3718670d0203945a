package unnamed;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Type adapter built from a serializer and a deserializer; where either is missing, the delegate adapter is used.
 */
public final class JsonTypeAdapter<T> extends com.google.gson.Wwwwwwwwwwwwwwwwww<T> {
    private final com.google.gson.Wwwwwwwwwwwwwwwwwwww<T> serializer;
    private final com.google.gson.Wwwwwwwwwwwwwwwwwwwwwwwwww<T> deserializer;
    final com.google.gson.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww gson;
    private final com.google.gson.Wwwwwwwwwwwwwwwww fieldBinder;
    private final s8<T> typeToken;
    /**
     * The delegate is looked up lazily, so it is never created when both the serializer and the
     * deserializer are present.
     */
    private com.google.gson.Wwwwwwwwwwwwwwwwww<T> delegate;

    /**
     * The serializer and deserializer may be null; the delegate adapter is then used instead.
     */
    public JsonTypeAdapter(com.google.gson.Wwwwwwwwwwwwwwwwwwww<T> serializer, com.google.gson.Wwwwwwwwwwwwwwwwwwwwwwwwww<T> deserializer, com.google.gson.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww gson, s8<T> typeToken, com.google.gson.Wwwwwwwwwwwwwwwww fieldBinder) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.fieldBinder = fieldBinder;
    }

    /**
     * One shared instance is passed as the context to both the serializer and the deserializer.
     */
    private final JsonTypeAdapter<T>.Binding binding = new Binding();

    private com.google.gson.Wwwwwwwwwwwwwwwwww<T> getDelegate() {
        com.google.gson.Wwwwwwwwwwwwwwwwww<T> result = delegate;
        if (result == null) {
            result = gson.Wwwwwwwwwwwwwwwwwwwwww(fieldBinder, typeToken);
            delegate = result;
        }
        return result;
    }

    @Override
    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(JsonWriter out, T value) throws IOException {
        com.google.gson.Wwwwwwwwwwwwwwwwwwww<T> serializer = this.serializer;
        // With no serializer the delegate writes the value, nulls included.
        if (serializer == null) {
            getDelegate().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(out, value);
            return;
        }
        // A null value becomes JSON null without calling the serializer.
        if (value == null) {
            out.nullValue();
            return;
        }
        com.google.gson.Wwwwwwwwwwwwwwwwwwwwwwwww tree = serializer.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(value, typeToken.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww(), binding);
        JsonIo.write(tree, out);
    }

    @Override
    public T Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(JsonReader in) throws IOException {
        com.google.gson.Wwwwwwwwwwwwwwwwwwwwwwwwww<T> deserializer = this.deserializer;
        // With no deserializer the delegate reads straight from the stream.
        if (deserializer == null) {
            return getDelegate().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(in);
        }
        com.google.gson.Wwwwwwwwwwwwwwwwwwwwwwwww tree = JsonIo.parse(in);
        // When the parsed tree meets this check, the result is null and the deserializer is never
        // called.
        if (tree.Wwwwwwwwwwwwwwwwwwwwwwww())
            return null;
        return deserializer.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(tree, typeToken.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww(), binding);
    }

    private final class Binding implements com.google.gson.Wwwwwwwwwwwwwwwwwwwww, com.google.gson.Wwwwwwwwwwwwwwwwwwwwwwwwwww {
    }
}
