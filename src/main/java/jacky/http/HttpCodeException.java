/*
 * IOException carrying an HTTP error code, which HttpCallback shows in its error message.
 */
package jacky.http;

import java.io.IOException;

public class HttpCodeException extends IOException {

  private int code;
  private String msg;

  public HttpCodeException(int code, String msg) {
    super(code + msg);
    this.code = code;
    this.msg = msg;
  }

  public int getCode() {
    return code;
  }
}
