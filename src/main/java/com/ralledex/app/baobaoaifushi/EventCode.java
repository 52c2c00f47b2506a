package com.ralledex.app.baobaoaifushi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the int codes of the events sent through jacky.http.RxBus.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EventCode {
}
