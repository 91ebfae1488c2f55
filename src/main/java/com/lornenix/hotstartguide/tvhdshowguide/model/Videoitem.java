/*
 * Plain data holder for one video: Gson reads and writes its fields by their names, and being
 * Serializable lets whole lists of it be passed as intent extras.
 */
package com.lornenix.hotstartguide.tvhdshowguide.model;

import java.io.Serializable;

/**
 * One short video of a feed. Stored as JSON (Gson) in the "Like" preferences and sent between
 * screens as a Serializable extra.
 */
public class Videoitem implements Serializable {
    String title;
    String name;
    String user;
    String userimage;
    String image;
    String video;
    /**
     * Favourite mark; FeedTest expects the feeds to set it exactly for items whose video matches
     * one saved under "MyFave" in the "Like" preferences.
     */
    boolean like;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * name has no setter, so its value comes from Gson or from deserializing an extra.
     */
    public String getName() {
        return name;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
