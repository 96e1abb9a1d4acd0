package app.di;

import android.app.Activity;
import android.content.Intent;

/** The screen-capture consent result: the activity that asked, its result code and data. */
public class ProjectionParams {
    public final Activity activity;
    public final int resultCode;
    public final Intent resultData;

    public ProjectionParams(Activity activity, int resultCode, Intent resultData) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.resultData = resultData;
    }
}
