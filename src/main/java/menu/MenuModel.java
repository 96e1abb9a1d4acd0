package menu;

public class MenuModel {
    public boolean closed;
    public MenuItemEntry performed;

    public void close(boolean allMenusAreClosing) {
        closed = true;
    }

    public void performAction(MenuItemEntry item, Object presenter, int flags) {
        performed = item;
    }
}
