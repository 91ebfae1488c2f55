package com.lornenix.hotstartguide.tvhdshowguide.model;

/**
 * An app shown on the exit screen (name, logo, link), also usable as a selectable category tab.
 */
public class MoreAppModel {
    String name;
    String logo;
    String url;
    boolean selectTab;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelectTab() {
        return selectTab;
    }

    public void setSelectTab(boolean selectTab) {
        this.selectTab = selectTab;
    }
}
