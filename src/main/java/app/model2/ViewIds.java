package app.model2;

import java.io.Serializable;

public class ViewIds implements Serializable {

    public static int fifthId;
    public static int sixthId;
    public static int seventhId;
    public static int eighthId;
    public static int thirdId;
    public static int fourthId;
    public static int lastId;
    public static int firstId;
    public static int secondId;

    // Sequential ids starting at 1; lastId is left at the next unused value
    static {
        lastId++;
        firstId = lastId++;
        secondId = lastId++;
        thirdId = lastId++;
        fourthId = lastId++;
        fifthId = lastId++;
        sixthId = lastId++;
        seventhId = lastId++;
        eighthId = lastId++;
    }


}
