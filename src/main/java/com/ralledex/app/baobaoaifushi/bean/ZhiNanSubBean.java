/*
 * Plain holder for a pid, a post title and an href.
 */
package com.ralledex.app.baobaoaifushi.bean;

public class ZhiNanSubBean {
  public String pid;
  public String post_title;
  public String href;
}
