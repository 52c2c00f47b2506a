package jacky.http;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

/**
 * Response envelope whose JSON keys are rs_code, rs_msg and data, with data typed by T.
 */
public class ResponseBody<T> {

    @SerializedName("rs_code")
    public int code;
    @SerializedName("rs_msg")
    public String msg;
    @SerializedName("data")
    @JsonAdapter(NullableData.class)
    public T data;

    /** A null data (as with an rs_code other than 1000) stays null: Gson's JsonObject adapter rejects it. */
    static class NullableData implements JsonDeserializer<Object> {
        @Override
        public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return context.deserialize(json, type);
        }
    }

}
