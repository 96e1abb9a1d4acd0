/*
 * Serves a live MPEG transport stream over HTTP on top of NanoHTTPD. serve answers only URIs
 * starting with /mirror/ or /spiegel/ and returns null for any other. A GET whose trailing session
 * id differs from the stored one starts the screen recorder service and resets the shared
 * VideoStreamBuffer. A GET repeating the stored id ends streaming and, when recording to file,
 * rolls over to a new output file. Each GET reply streams from that buffer with a length picked
 * from DeviceManager state, other methods get an empty body, and addDefaultHeaders runs on both;
 * getStreamUrl gives the base URL for clients.
 */
package app.stream;

import app.di.ProjectionParams;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.fentalin.app.ui.home.HomeActivity;
import com.fentalin.app.videocore.ScreenRecorderService;

import java.io.FileOutputStream;
import java.io.IOException;

import app.device.DeviceManager;
import app.logging.AppLog;
import app.net.NetworkUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import fi.iki.elonen.NanoHTTPD;

import app.cast2.Device;

public final class MirrorHttpServer extends NanoHTTPD {
   /**
    * When true, a GET repeating the session id closes recordStream and opens a new timestamped .ts
    * file for the buffer to record into.
    */
   public Boolean recordToFile;
   /**
    * Id from the last GET that started a session; it starts empty, and comparisons with it ignore
    * case.
    */
   public String sessionId;
   public ContextWrapper context;
   public ProjectionParams projectionParams;
   /**
    * Set true by a GET with a new id and false by a repeated one; for LGTVNative devices with a
    * known length it decides which length is reported.
    */
   public Boolean streaming;
   public VideoStreamBuffer videoStream;
   public FileOutputStream recordStream;
   public int port;
   /**
    * When set, the next repeated-id GET only clears this flag and leaves streaming running.
    */
   public boolean skipNextReset;

   public MirrorHttpServer(HomeActivity context, int port, ProjectionParams projectionParams) {
      super(port);
      this.port = 8554;
      this.streaming = false;
      this.recordToFile = false;
      this.sessionId = "";
      this.skipNextReset = false;
      AppLog.log("AndroidWebServer", "AndroidWebServer");
      this.port = port;
      this.context = context;
      this.projectionParams = projectionParams;
      // Uses the process-wide buffer, so the resets that serve makes are seen by whatever response
      // reads from it.
      this.videoStream = VideoStreamBuffer.getInstance();
   }

   /**
    * Adds CORS, DLNA transfer-mode and content-features, no-cache and keep-alive headers, each
    * only when the response lacks that header, so values set earlier are kept.
    */
   public static void addDefaultHeaders(Response response) {
      String allowOrigin = response.getHeader("Access-Control-Allow-Origin");
      if (allowOrigin == null) {
         response.addHeader("Access-Control-Allow-Origin", "*");
      }

      if (response.getHeader("transferMode.dlna.org") == null) {
         response.addHeader("transferMode.dlna.org", "Streaming");
      }

      if (response.getHeader("contentFeatures.dlna.org") == null) {
         response.addHeader("contentFeatures.dlna.org", " DLNA.ORG_CI=1;DLNA.ORG_FLAGS=01300000000000000000000000000000");
      }

      if (response.getHeader("Cache-Control") == null) {
         response.addHeader("Cache-Control", "no-store, no-cache, must-revalidate");
      }

      if (response.getHeader("Connection") == null) {
         response.addHeader("Connection", "Keep-Alive");
      }

   }

   @Override
   public final Response serve(IHTTPSession session) {
      String uri = session.getUri();
      String method;
      // Turns the method's ordinal, shifted by one, into a name that is used only for the log
      // line.
      switch (session.getMethod().ordinal() + 1) {
         case 1:
            method = "GET";
            break;
         case 2:
            method = "PUT";
            break;
         case 3:
            method = "POST";
            break;
         case 4:
            method = "DELETE";
            break;
         case 5:
            method = "HEAD";
            break;
         case 6:
            method = "OPTIONS";
            break;
         case 7:
            method = "TRACE";
            break;
         case 8:
            method = "CONNECT";
            break;
         case 9:
            method = "PATCH";
            break;
         case 10:
            method = "PROPFIND";
            break;
         case 11:
            method = "PROPPATCH";
            break;
         case 12:
            method = "MKCOL";
            break;
         case 13:
            method = "MOVE";
            break;
         case 14:
            method = "COPY";
            break;
         case 15:
            method = "LOCK";
            break;
         case 16:
            method = "UNLOCK";
            break;
         default:
            throw null;
      }

      AppLog.log("AndroidWebServer", "new req uri = " + uri + " method = " + method);
      // Everything outside the mirror paths, including a null URI, gets null from serve.
      if (uri != null && (uri.startsWith("/mirror/") || uri.startsWith("/mirror/") || uri.startsWith("/spiegel/"))) {
         Response response;

         int start;
         // Only GET streams data; any other method takes the empty-body branch further down.
         if (session.getMethod() == Method.GET) {
            if (uri.contains("/mirror/")) {
               // The id is whatever follows the prefix: for /mirror/abc, indexOf gives 0, adding
               // the 8-character prefix gives 8, and substring yields abc.
               start = uri.indexOf("/mirror/") + 8;
            } else if (uri.contains("/spiegel/")) {
               start = uri.indexOf("/spiegel/") + 9;
            } else if (uri.contains("/mirror/")) {
               start = uri.indexOf("/mirror/") + 8;
            } else {
               start = -1;
            }

            String newSessionId = uri.substring(start);
            StringBuilder message = new StringBuilder();
            message.append("Get Request with uri ");
            message.append(uri);
            message.append(", sessionid=");
            message.append(newSessionId);
            message.append(", lastSessionId=");
            message.append(this.sessionId);
            Log.d("AndroidWebServer", message.toString());
            long byteCount;
            // Matching the stored id, ignoring case, means the client re-requested the running
            // session.
            if (newSessionId.equalsIgnoreCase(this.sessionId)) {
               Log.d("AndroidWebServer", "reseting new session");
               if (this.skipNextReset) {
                  this.skipNextReset = false;
               } else {
                  this.streaming = false;
                  if (this.recordToFile) {
                     VideoStreamBuffer stream;
                     try {
                        // Closes the finished recording and opens a new file named from whole
                        // seconds of System.nanoTime, so 5300000000 ns gives test5.ts; the buffer
                        // is pointed at it so later fragments go to the new file.
                        this.recordStream.close();
                        stream = this.videoStream;
                        ContextWrapper fileContext = this.context;
                        StringBuilder fileName = new StringBuilder();
                        fileName.append("test");
                        fileName.append(System.nanoTime() / 1000000000L);
                        fileName.append(".ts");
                        FileOutputStream file = NetworkUtils.createOutputFile(fileContext, fileName.toString());
                        this.recordStream = file;
                        stream.recordFile = file;
                        stream.recording = true;
                     } catch (IOException e) {
                        e.printStackTrace();
                        // The old file is closed, so recording stops until a new file opens.
                        this.videoStream.recording = false;
                     }
                  }
               }
            } else {
               // A new id starts capture: the service is started with the stored projection result
               // and the activity's audio flag and quality string as extras.
               ProjectionParams params = this.projectionParams;
               HomeActivity activity = (HomeActivity) params.activity;
               Intent intent = new Intent(activity, ScreenRecorderService.class);
               intent.setAction("com.fentalin.app.videocore.ScreenRecorderService.ACTION_START");
               intent.putExtra("com.fentalin.app.videocore.ScreenRecorderService.EXTRA_RESULT_CODE", params.resultCode);
               Intent resultData = params.resultData;
               intent.putExtras(resultData);
               Boolean withAudio = activity.withAudio;
               String quality = activity.qualityString;
               Log.d("ScreenRecorderService", "ScreenRecorderService class start qualityString" + quality);
               // On API 34 and later without the media projection foreground-service permission,
               // it requests a permission with code 102 instead of starting the service, and
               // streaming is still marked true below.
               if (ContextCompat.checkSelfPermission(activity, "android.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION") != 0
                       && Build.VERSION.SDK_INT >= 34) {
                  Log.e("ScreenRecorderService", "not enough permission");
                  ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 102);
               } else {
                  Intent startIntent = new Intent(activity, ScreenRecorderService.class);
                  startIntent.setAction("com.fentalin.app.videocore.ScreenRecorderService.ACTION_START");
                  startIntent.putExtra("mediaProjectionData", resultData);
                  startIntent.putExtra("withAudio", withAudio);
                  startIntent.putExtra("qualityString", quality);
                  // A start failure is only logged, so the HTTP reply is still sent.
                  try {
                     activity.startForegroundService(startIntent);
                  } catch (Exception e) {
                     AppLog.log("ScreenRecorderService", e.getLocalizedMessage());
                  }
               }
               this.streaming = true;
               // Clears the shared buffer's length, offset, fragment list, index and stopped flag,
               // so the new client reads fresh data instead of the earlier session's leftovers.
               if (!this.sessionId.equalsIgnoreCase(newSessionId)) {
                  StringBuilder sessionMessage = new StringBuilder();
                  sessionMessage.append("new sessionId =");
                  sessionMessage.append(this.streaming);
                  Log.d("AndroidWebServer", sessionMessage.toString());
                  this.sessionId = newSessionId;
                  Log.d("VideoStream", "resetData");
                  this.videoStream.length = 0L;
                  this.videoStream.offset = 0;
                  this.videoStream.fragments.clear();
                  this.videoStream.stopped = false;
                  this.videoStream.fragmentIndex = 0;
               }
            }

            // Picks the declared length: -1 when DeviceManager reports it unknown; 1000000000000
            // when the current device is missing or not LGTVNative; and for LGTVNative either 1245
            // while streaming, -1 without a known length, or the buffer's remaining bytes rounded
            // to 16384-byte chunks.
            if (DeviceManager.isLengthUnknown()) {
               byteCount = -1L;
            } else {
               DeviceManager manager = DeviceManager.instance;
               Device current = manager != null ? (Device)manager.currentDevice : null;
               if (current != null && current.type.equalsIgnoreCase("LGTVNative")) {
                  if (DeviceManager.hasKnownLength()) {
                     if (this.streaming) {
                        byteCount = 1245L;
                     } else {
                        byteCount = this.videoStream.length - (long)this.videoStream.offset;
                        long chunkSize = 16384L;
                        // round the remaining bytes up to whole chunks
                        if (byteCount < chunkSize) {
                           // Anything under one chunk, zero or negative included, becomes a single
                           // 16384.
                           byteCount = chunkSize;
                        } else {
                           // For 40000 remaining bytes, 40000 / 16384 is 2, plus 1 gives 3 chunks,
                           // so 49152; an exact multiple such as 32768 also gains a chunk, giving
                           // 49152.
                           byteCount = chunkSize * (byteCount / chunkSize + 1L);
                        }
                     }
                  } else {
                     byteCount = -1L;
                  }
               } else {
                  byteCount = 1000000000000L;
               }
            }

            StringBuilder countMessage = new StringBuilder();
            countMessage.append("replyToHTTPRequest with byte count ");
            countMessage.append(byteCount);
            Log.d("AndroidWebServer", countMessage.toString());
            // The body is the shared VideoStreamBuffer itself, so NanoHTTPD pulls the stream
            // through its read methods while it sends the reply.
            response = newFixedLengthResponse(Response.Status.OK, "video/vnd.dlna.mpeg-tts", this.videoStream, byteCount);
            addDefaultHeaders(response);
         } else {
            StringBuilder headMessage = new StringBuilder();
            headMessage.append("Head Request with uri ");
            headMessage.append(uri);
            Log.d("AndroidWebServer", headMessage.toString());
            // Non-GET requests get the same type and headers, a declared length of 1000000000, and
            // no body bytes.
            response = newFixedLengthResponse(Response.Status.OK, "video/vnd.dlna.mpeg-tts", new java.io.ByteArrayInputStream(new byte[0]), 1000000000L);
            addDefaultHeaders(response);
         }

         return response;
      } else {
         return null;
      }
   }

   public final String getStreamUrl() {
      ContextWrapper urlContext = this.context;
      if (NetworkUtils.localAddress == null) {
         NetworkUtils.resolveLocalAddress(urlContext);
      }

      StringBuilder url = new StringBuilder();
      url.append("http://");
      url.append(NetworkUtils.localAddress);
      url.append(":");
      url.append(this.port);
      return url.toString();
   }

   public final Boolean getStreamOpen() {
      return this.recordToFile;
   }

   public final FileOutputStream getStream() {
      return this.recordStream;
   }

   /**
    * Only calls the NanoHTTPD constructor, so every field keeps its Java default, and fields that
    * serve reads, such as sessionId, videoStream and streaming, stay null until assigned.
    */
   public MirrorHttpServer(int port) {
      super(port);
   }
}
