package menu;

public class MenuItemEntry {
    public boolean enabled;
    public MenuModel subMenu;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasSubMenu() {
        return subMenu != null;
    }
}
