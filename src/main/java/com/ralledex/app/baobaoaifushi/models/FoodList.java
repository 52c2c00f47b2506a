/*
 * Wrapper whose public list field holds Food items.
 */
package com.ralledex.app.baobaoaifushi.models;

import java.util.ArrayList;

public class FoodList {

    public ArrayList<Food> list;


    public FoodList(){

    }
}
