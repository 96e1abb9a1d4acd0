/*
 * Holds one mutable suppressClose flag, which is false until set.
 */
package menu;

public class MenuPopup {
    public boolean suppressClose;
}
