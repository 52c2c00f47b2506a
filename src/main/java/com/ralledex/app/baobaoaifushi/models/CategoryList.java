/*
 * Wrapper whose public data field holds CategoryModel items.
 */
package com.ralledex.app.baobaoaifushi.models;

import java.util.ArrayList;

public class CategoryList{
    public ArrayList<CategoryModel> data;

    public CategoryList(){
    }
}
