/*
 * Static int ids assigned as consecutive numbers during class initialization. The fields are not
 * final, so later writes can change them.
 */
package app.model2;

import java.io.Serializable;

public class ViewIds implements Serializable {

    public static int publishFailedTag;
    public static int publishSucceededTag;
    public static int publishProgressTag;
    public static int forumTabTag;
    public static int webPageTag;
    public static int fourthId;
    public static int lastId;
    public static int firstId;
    public static int loginPageTag;

    // Sequential ids starting at 1; lastId is left at the next unused value
    static {
        // lastId first goes from 0 to 1. So firstId is 1, loginPageTag 2, webPageTag 3, fourthId
        // 4, publishFailedTag 5, publishSucceededTag 6, publishProgressTag 7 and forumTabTag 8,
        // and lastId ends at 9.
        lastId++;
        firstId = lastId++;
        loginPageTag = lastId++;
        webPageTag = lastId++;
        fourthId = lastId++;
        publishFailedTag = lastId++;
        publishSucceededTag = lastId++;
        publishProgressTag = lastId++;
        forumTabTag = lastId++;
    }


}
