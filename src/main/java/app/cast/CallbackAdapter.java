/*
 * Adapts one stored object to many callback and builder interfaces. The constructor that built the
 * instance decides what target holds, and each interface method casts target to the type it needs.
 * A latch built with kind 3 is released by a task's success, failure or cancellation. A
 * ContentInfo.Builder made from clip data backs build, setExtras, setLinkUri and setFlags, and a
 * fling model gets its friction and coefficient set up front. The network and status callbacks
 * pass results on to an analytics service, a Roku renderer or a pending Fire TV launch pair. A
 * method whose cast does not match target throws ClassCastException.
 */
package app.cast;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.cast2.BooleanCallback;
import app.cast2.FireTvRenderer;
import app.cast2.RokuRenderer;
import app.common.ConfigListener;
import app.compat.ApiHelper;
import app.content.ContentBuilder;
import app.content.ContentPayload;
import app.log.DebugLog;
import app.net.HttpResponse;
import app.physics.FlingModel;
import app.scroll.ScrollFriction;
import app.scroll.ScrollTuning;
import app.shared.ContentInfoWrapper;
import app.stream.ProfileCallback;
import app.unit.ScreenDensity;

public final class CallbackAdapter implements NetworkCallback, OnSuccessListener<Object>, OnFailureListener, OnCanceledListener, ProfileCallback, BooleanCallback, ContentBuilder {
    public final Object target;

    public CallbackAdapter(Object object) {
        this.target = object;
    }

    /**
     * The second argument is ignored; only the first is kept as target.
     */
    public CallbackAdapter(Object object, Object extra) {
        this.target = object;
    }

    /**
     * Kind 3 gives a latch with a count of one, so the first of onSuccess, onFailure or onCanceled
     * releases any waiters; every other kind gets an empty insertion-ordered set.
     */
    public CallbackAdapter(int kind) {
        switch (kind) {
            case 3:
                this.target = new CountDownLatch(1);
                return;
            default:
                this.target = new LinkedHashSet<>();
                return;
        }
    }

    public CallbackAdapter(ScreenDensity density) {
        float friction = ScrollFriction.value;
        FlingModel model = new FlingModel(0);
        model.friction = friction;
        float scale = density.getDensity();
        float tuning = ScrollTuning.value;
        // gravity in inches per second squared, scaled by 160 dpi, the density and a tuning factor
        model.coefficient = scale * 386.0878F * 160.0F * tuning;
        this.target = model;
    }

    public CallbackAdapter(ClipData data, int source) {
        this.target = ApiHelper.newContentBuilder(data, source);
    }

    @Override
    public ContentPayload build() {
        return new ContentPayload(new ContentInfoWrapper(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public void setExtras(Bundle bundle) {
        ApiHelper.setExtras((ContentInfo.Builder) this.target, bundle);
    }

    @Override
    public void setLinkUri(Uri uri) {
        ApiHelper.setLinkUri((ContentInfo.Builder) this.target, uri);
    }

    /**
     * The request name and headers are not passed on; only the code, error and body reach the
     * service.
     */
    @Override
    public void onResponse(String name, int code, IOException error, byte[] body, Map headers) {
        ((AnalyticsService) this.target).handleResponse(true, code, error, body);
    }

    @Override
    public void onLaunchResult(boolean launched) {
        DebugLog.log("RokuRenderer", "onReceiverAppLaunchResult=" + launched);
        // A failed launch is only logged; on success the launching flag is cleared before the
        // channel is initialized.
        if (launched) {
            RokuRenderer renderer = (RokuRenderer) this.target;
            renderer.launching = false;
            RokuRenderer.initChannel(renderer);
        }
    }

    @Override
    public void setFlags(int flags) {
        ApiHelper.setFlags((ContentInfo.Builder) this.target, flags);
    }

    @Override
    public void onCanceled() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onStatusResponse(HttpResponse response) {
        String body;
        // Running needs all three of these: a code below 400, a non-null body, and RUNNING in the
        // upper-cased body. So a 200 reply saying running counts, but a 404 does not.
        boolean running = response.code < 400 && (body = response.body) != null && body.toUpperCase().contains("RUNNING");
        ConfigListener pending = (ConfigListener) this.target;
        if (running) {
            ((BooleanCallback) pending.first).onLaunchResult(true);
        } else {
            // When not running, kind 3 hands the same pending pair on, so the install check can
            // later launch the app or report false to pending.first.
            MessageHandler handler = new MessageHandler(3, pending);
            ((FireTvRenderer) pending.second).checkInstallStatus(handler);
        }
    }

    @Override
    public void onFailure(Exception e) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onSuccess(Object result) {
        ((CountDownLatch) this.target).countDown();
    }
}
