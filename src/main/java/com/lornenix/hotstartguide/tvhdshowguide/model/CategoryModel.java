package com.lornenix.hotstartguide.tvhdshowguide.model;

import java.util.ArrayList;

/**
 * A web-series category (read with Gson from assets/webseries.json): its name is the tab, its
 * title the card, arraySubCat its sub-categories and arrayWeb the episodes of a sub-category.
 */
public class CategoryModel {
    String id;
    String name;
    String title;
    String image;
    ArrayList<CategoryModel> arraySubCat = new ArrayList<>();
    ArrayList<Videoitem> arrayWeb = new ArrayList<>();
    boolean selectTab;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<CategoryModel> getArraySubCat() {
        return arraySubCat;
    }

    public ArrayList<Videoitem> getArrayWeb() {
        return arrayWeb;
    }

    public boolean isSelectTab() {
        return selectTab;
    }

    public void setSelectTab(boolean selectTab) {
        this.selectTab = selectTab;
    }
}
