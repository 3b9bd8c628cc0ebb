package com.mm.the_random_project.main_views_random;

/**
 * One app in the app lists: its name, the address of its icon and its store id.
 */
public class randoming_modul_profile {
    private String name;
    private String imageUrl;
    private String appId;

    /**
     * All three values are fixed here; there are no setters.
     */
    public randoming_modul_profile(String name, String imageUrl, String appId) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.appId = appId;
    }

    /**
     * Same value as getName.
     */
    public String getTitle() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppId() {
        return appId;
    }
}
