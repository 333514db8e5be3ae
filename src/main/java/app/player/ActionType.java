/*
 * Enumerates the user actions on a beat, such as play, collect, download and like. Each pairs an
 * integer code with a Chinese display label.
 */
package app.player;

public enum ActionType {
    PLAY(1,"播放"),  //播放
    COLLECTION(2,"收藏"),  //收藏
    DOWNLOAD(3,"下载"), // 下载
    UNCOLLECTION(4,"取消收藏"),
    LIKE(7,"点赞"),
    /**
     * The codes jump from 4 to 7, so derive them through getAction, never from ordinal().
     */
    DISLIKE(8,"取消点赞");

    ActionType(int action,String actionname){
        this.action = action;
        this.actionname = actionname;
    }

    private final int action;

    private final String actionname;


    public final int getAction() {
        return action;
    }

    public final String getActionname() {
        return actionname;
    }
}
