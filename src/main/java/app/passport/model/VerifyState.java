/*
 * Plain mutable fields describing a verification state: status, type, two texts and a level.
 */
package app.passport.model;

/**
 * 验证状态
 */
public class VerifyState {
    public int status;
    public int type;
    public String text;
    public String hint;
    public int level;
}
