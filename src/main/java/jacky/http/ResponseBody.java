/*
 * Gson maps a JSON envelope's rs_code, rs_msg and data keys onto these fields, with data typed by
 * T.
 */
package jacky.http;

import com.google.gson.annotations.SerializedName;

public class ResponseBody<T> {

    @SerializedName("rs_code")
    public int code;
    @SerializedName("rs_msg")
    public String msg;
    @SerializedName("data")
    public T data;

}
