/*
 * Carries the same screen-capture consent result as ProjectionParams, passing activity, code and
 * data straight up.
 */
package app.di;

import android.app.Activity;
import android.content.Intent;

public class ScreenCaptureSource extends ProjectionParams {
    public ScreenCaptureSource(Activity activity, int resultCode, Intent resultData) {
        super(activity, resultCode, resultData);
    }
}
