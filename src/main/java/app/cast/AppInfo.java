package app.cast;

public class AppInfo extends f1_2 {
    public final String packageName;

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }
}
