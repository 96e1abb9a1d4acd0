package app.cast;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are Bundles with app_id, origin, name and value. A query matches the app id, the origin
 * when given, and names starting with the given prefix.
 */
public class DataStore {
    public final List<Bundle> userProperties = new ArrayList<>();
    public final List<Bundle> conditionalProperties = new ArrayList<>();

    public List queryUserProperties(String appId, String origin, String name) {
        return query(userProperties, appId, origin, name);
    }

    public List queryConditionalProperties(String appId, String origin, String name) {
        return query(conditionalProperties, appId, origin, name);
    }

    private static List<Bundle> query(List<Bundle> rows, String appId, String origin, String name) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle row : rows) {
            String rowName = row.getString("name", "");
            if (TextUtils.equals(appId, row.getString("app_id"))
                    && (TextUtils.isEmpty(origin) || origin.equals(row.getString("origin")))
                    && (name == null || rowName.startsWith(name))) {
                found.add(row);
            }
        }
        return found;
    }
}
