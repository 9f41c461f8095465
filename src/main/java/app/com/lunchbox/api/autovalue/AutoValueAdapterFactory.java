package app.com.lunchbox.api.autovalue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and writes a type marked @AutoGson as its generated AutoValue_ class. The generated fields
 * are named after the accessors, so each field is bound under its accessor's @SerializedName.
 */
public class AutoValueAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        // Returning null lets Gson fall through to its other adapters for any type not marked
        // @AutoGson.
        if (!rawType.isAnnotationPresent(AutoGson.class)) {
            return null;
        }

        // Keeps the trailing dot. For app.com.lunchbox.api.responce.AMessage this gives
        // "app.com.lunchbox.api.responce.", so the class loaded is
        // app.com.lunchbox.api.responce.AutoValue_AMessage.
        String packageName = rawType.getName().substring(0, rawType.getName().lastIndexOf('.') + 1);
        Class<?> autoValueType;
        try {
            autoValueType = Class.forName(packageName + "AutoValue_" + rawType.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No AutoValue class for " + rawType.getName(), e);
        }

        // json name -> field name
        Map<String, String> names = new LinkedHashMap<>();
        // Only methods declared on this class are scanned, so an accessor inherited from a
        // supertype gets no json name.
        for (Method method : rawType.getDeclaredMethods()) {
            SerializedName serializedName = method.getAnnotation(SerializedName.class);
            if (serializedName != null) {
                names.put(serializedName.value(), method.getName());
            }
        }

        return (TypeAdapter<T>) new AutoValueAdapter((TypeAdapter<Object>) gson.getAdapter(autoValueType),
                gson.getAdapter(JsonElement.class), names);
    }

    private static class AutoValueAdapter extends TypeAdapter<Object> {

        // Gson's own field adapter for the AutoValue_ class; its field types recurse through gson
        private final TypeAdapter<Object> fieldsAdapter;
        private final TypeAdapter<JsonElement> jsonAdapter;
        private final Map<String, String> names;

        AutoValueAdapter(TypeAdapter<Object> fieldsAdapter, TypeAdapter<JsonElement> jsonAdapter,
                         Map<String, String> names) {
            this.fieldsAdapter = fieldsAdapter;
            this.jsonAdapter = jsonAdapter;
            this.names = names;
        }

        @Override
        public void write(JsonWriter out, Object value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            // Fields of the generated class that have no entry in names are left out of the
            // output.
            JsonObject fields = fieldsAdapter.toJsonTree(value).getAsJsonObject();
            JsonObject json = new JsonObject();
            for (Map.Entry<String, String> name : names.entrySet()) {
                if (fields.has(name.getValue())) {
                    json.add(name.getKey(), fields.get(name.getValue()));
                }
            }
            jsonAdapter.write(out, json);
        }

        @Override
        public Object read(JsonReader in) throws IOException {
            JsonElement json = jsonAdapter.read(in);
            // A JSON null or any other non-object goes straight to the field adapter, without
            // renaming.
            if (!json.isJsonObject()) {
                return fieldsAdapter.fromJsonTree(json);
            }
            JsonObject fields = new JsonObject();
            // Keys not in names are dropped. A json name missing from the input leaves that field
            // at whatever the field adapter gives for an absent field.
            for (Map.Entry<String, String> name : names.entrySet()) {
                if (json.getAsJsonObject().has(name.getKey())) {
                    fields.add(name.getValue(), json.getAsJsonObject().get(name.getKey()));
                }
            }
            return fieldsAdapter.fromJsonTree(fields);
        }
    }
}
