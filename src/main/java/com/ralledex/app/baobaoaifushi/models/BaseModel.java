/*
 * Empty common parent of Article and Minipro; it adds no fields or methods.
 */
package com.ralledex.app.baobaoaifushi.models;

public class BaseModel {
}
