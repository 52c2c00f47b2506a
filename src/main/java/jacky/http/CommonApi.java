/*
 * Retrofit service interface whose paths resolve against HttpClient's base URL. POST methods send
 * form fields and GET methods send query parameters. Every call returns an Observable of a
 * ResponseBody wrapper decoded by the Gson converter. Callers turn JsonObject payloads into their
 * own types, for example through HttpCallback.mapResponseBody.
 */
package jacky.http;

import com.google.gson.JsonObject;
import com.ralledex.app.baobaoaifushi.bean.TaobaoBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommonApi {
  /**
   * Sends no fields, so it needs no FormUrlEncoded.
   */
  @POST("sys/get_app_config") Observable<ResponseBody<JsonObject>> getAppConfig();

  @FormUrlEncoded @POST("sys/register_device")
  Observable<ResponseBody<JsonObject>> registerDevice(@Field("imei") String imei,
      @Field("name") String name);

  @FormUrlEncoded @POST("sys/up_push_code")
  Observable<ResponseBody<JsonObject>> pushCode(@Field("pushcode") String code);

  /**
   * 搜索热词
   */
  @POST("search/gravida_hot") Observable<ResponseBody<JsonObject>> hotQuery();

  @FormUrlEncoded @POST("search/gravida_article") Observable<ResponseBody<JsonObject>> search(
      @Field("keyword") String keyword);

  @FormUrlEncoded @POST("fav/add") Observable<ResponseBody<JsonObject>> favAdd(
      @Field("pid") int pid);

  @FormUrlEncoded @POST("fav/list")
  Observable<ResponseBody<JsonObject>> favList(@Field("type") String type,
      @Field("page") int page);

  @FormUrlEncoded @POST("fav/del")
  Observable<ResponseBody<JsonObject>> favDel(@Field("pids") String pids);

  /**
   * The fixed type parameter stays in the path, and page is appended as a second query parameter.
   */
  @GET("taobaoke/lists?type=haoyonggongju")
  Observable<ResponseBody<List<TaobaoBean>>> taobao(@Query("page") int page);

  @GET("article/gravida_article_home") Observable<ResponseBody<JsonObject>> zhinanList();

  /**
   * ZhiNanMoreActivity starts page at 1 and raises it for load more.
   */
  @GET("article/gravida_article_list")
  Observable<ResponseBody<JsonObject>> zhinanMore(@Query("tid") String tid, @Query("page") int page);

  @GET("cookbook/gravida_category_data") Observable<ResponseBody<JsonObject>> categoryList(
      @Query("mid") String id, @Query("page") int page);
}
