package com.ralledex.app.baobaoaifushi.bean;

/** Item of CommonApi.taobao(); its fields are not used by this app. */
public class TaobaoBean {
}
