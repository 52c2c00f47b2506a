/*
 * Pairs two FoodList results, babycookbook and babyguide, each with a getter and setter; either
 * stays null until it is set.
 */
package com.ralledex.app.baobaoaifushi.models;

public class SearchModel {

    private FoodList babycookbook ;

    private FoodList babyguide ;

    public FoodList getBabycookbook() {
        return babycookbook;
    }

    public void setBabycookbook(FoodList babycookbook) {
        this.babycookbook = babycookbook;
    }

    public FoodList getBabyguide() {
        return babyguide;
    }

    public void setBabyguide(FoodList babyguide) {
        this.babyguide = babyguide;
    }
}
