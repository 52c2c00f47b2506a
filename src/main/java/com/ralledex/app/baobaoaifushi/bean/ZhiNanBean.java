/*
 * A named entry with a tid and a colour. copy keeps the name and the tid, and leaves bgcolor at 0.
 */
package com.ralledex.app.baobaoaifushi.bean;

public class ZhiNanBean {
  public String name;
  public String tid;
  public int bgcolor;

  public ZhiNanBean copy() {
    ZhiNanBean bean = new ZhiNanBean();
    bean.name = name;
    bean.tid = tid;
    return bean;
  }
}
