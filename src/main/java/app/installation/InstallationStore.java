/*
 * One class that plays several unrelated roles, chosen by the constructor used and the kind value.
 * The roles are a pool of BitmapRegionDecoders guarded by a fair semaphore, HTTP response and
 * failure handling for the consumer-select and document screens, and a Gson response converter.
 * The rest are window-insets dispatch to children, marker file creation, a persisted installation
 * JSON file with lazy path resolution, a cross-process file lock, and a component map turned into
 * a Snapshot. The two Object fields, state and holder, hold different types in each role, and
 * every method casts them to the types its role expects. A method therefore only works on an
 * instance built by the constructor that sets up its role.
 */
package app.installation;

import android.content.Context;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.h4_2;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import k0.s1_2;
import k0.v0_2;

import insets.Callback2;

import m5.l5_2;

import installations.InstallationEntry;
import installations.InstallationStatus;

import na.j0_2;
import na.t_2;

import http.BodyReader;
import http.Call2;
import http.Call3;
import http.HttpResponse;

import q5.h_2;

import tasks.PendingTask;
import tasks.UiAction;

import listeners.Listener;

import xa.g_2;

import snapshots.Snapshot;

import components.Component;
import components.ComponentKey;

import core.AppContext;

import markers.MarkerStore;

import widgets.ViewGroupHost;

import app.callback.ApiCallback;
import app.callback.ConsumerSelectErrorRunnable;
import app.callback.DialogActionRunnable;
import app.nsc.ui.ApplicationResultTask;
import app.complaints.ClosedComplaintFragment;
import app.complaints.ComplaintBottomSheet;
import app.complaints.ComplaintModel;
import app.complaints.OpenComplaintFragment;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.changeProcessService.CPSelectConsumerActivity;
import org.torviren.apdclportal.nscService.DocumentActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * Each interface method casts state and holder to its own role's types, so calling it on an
 * instance built for another role fails with a cast or null error.
 */
public final class InstallationStore implements h_2, Callback2, Call3, Listener, Converter {
    // Selects which of the behaviours below this instance serves
    public int kind;

    /**
     * Role-dependent: a Semaphore, Rect, Gson, name String, lazily cached File, FileChannel or
     * complaint list, depending on how the instance was built.
     */
    public Object state;
    /**
     * Role-dependent partner of state: the decoder map, an activity, a TypeAdapter, a Container, a
     * ViewGroupHost, a MarkerStore, an AppContext, a FileLock or the component map.
     */
    public Object holder;

    /**
     * Builds the decoder-pool role: kind 8 with a fair semaphore holding no permits and an empty
     * concurrent map.
     */
    public InstallationStore() {
        this(8);
    }

    /**
     * Kind 3 leaves both fields null, kind 8 sets up the decoder pool, and any other kind gets two
     * AtomicIntegers starting at zero.
     */
    public InstallationStore(int kind) {
        this.kind = kind;

        if (kind != 3) {
            if (kind != 8) {
                this.state = new AtomicInteger();
                this.holder = new AtomicInteger();
                return;
            }
            // With zero permits, acquireDecoder blocks until a permit is released.
            this.state = new Semaphore(0, true);
            this.holder = new ConcurrentHashMap();
            return;
        }
    }

    /**
     * Persisted-installation role: state stays null until getInstallationFile fills it.
     */
    public InstallationStore(AppContext appContext) {
        this.kind = 6;
        this.holder = appContext;
    }

    /**
     * The parameter order here is (holder, kind, state), unlike the next constructor's (state,
     * holder, kind), so the two are easy to mix up.
     */
    public InstallationStore(Object holder, int kind, Object state) {
        this.kind = kind;
        this.holder = holder;
        this.state = state;
    }

    public InstallationStore(Object state, Object holder, int kind) {
        this.kind = kind;
        this.state = state;
        this.holder = holder;
    }

    /**
     * Snapshot role: state is the name, and holder stays null until putComponent creates the map.
     */
    public InstallationStore(String name) {
        this.kind = 4;
        this.holder = null;
        this.state = name;
    }

    /**
     * The Rect is reused as scratch space on every onApplyWindowInsets call.
     */
    public InstallationStore(ViewGroupHost host) {
        this.kind = 7;
        this.holder = host;
        this.state = new Rect();
    }

    /**
     * Loops until the map is empty, each round taking a free decoder, recycling it and removing it
     * from the map. Each round waits on the semaphore, so a decoder still marked in use holds up
     * the drain until releaseDecoder frees it.
     */
    public static void drainDecoders(InstallationStore store) {
        while (!isIdle(store)) {
            BitmapRegionDecoder decoder = store.acquireDecoder();
            decoder.recycle();
            synchronized (store) {
                ((Map) store.holder).remove(decoder);
            }
        }
    }

    /**
     * Matches by reference, not equals, and only an entry currently marked true (in use) is
     * flipped back to false. Only then is a permit returned, so releasing an unknown or
     * already-free decoder adds no permit.
     */
    public static void releaseDecoder(InstallationStore store, BitmapRegionDecoder bitmapRegionDecoder) {
        boolean released;
        synchronized (store) {
            Iterator it = ((Map) store.holder).entrySet().iterator();
            while (true) {
                if (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    if (bitmapRegionDecoder == entry.getKey() && ((Boolean) entry.getValue()).booleanValue()) {
                        entry.setValue(Boolean.FALSE);
                        released = true;
                        break;
                    }
                } else {
                    released = false;
                    break;
                }
            }
        }
        if (released) {
            ((Semaphore) store.state).release();
        }
    }

    /**
     * Reads under the instance monitor, the same lock used by acquireDecoder, releaseDecoder and
     * drainDecoders.
     */
    public static boolean isIdle(InstallationStore store) {
        boolean isEmpty;
        synchronized (store) {
            isEmpty = ((Map) store.holder).isEmpty();
        }
        return isEmpty;
    }

    @Override
    public final void handleResponse(HttpResponse response) {
        j0_2 responseBody = response.body;
        // Kind 10 treats holder as a CPSelectConsumerActivity and fills a spinner, while every
        // other kind treats holder as a DocumentActivity and maps the message to a result.
        switch (kind) {
            case 10:
                String responseBody1 = responseBody.s();
                try {
                    JSONObject jsonObject = new JSONObject(responseBody1);
                    // A "failure" message posts error 1 and stops here.
                    if (jsonObject.getString("message").equals("failure")) {
                        ((CPSelectConsumerActivity) (holder)).runOnUiThread(new ConsumerSelectErrorRunnable(this,1));
                        return;
                    }
                    // consList is read as a string and parsed again, since org.json's getString
                    // also returns a nested array as its JSON text. A missing key or a malformed
                    // array lands in the catch and posts error code 2.
                    String cons_list = jsonObject.getString("consList");
                    List<String> list = new ArrayList<>();
                    JSONArray consList = new JSONArray(cons_list);
                    for (int i = 0; i < consList.length(); i++) {
                        list.add(consList.getString(i));
                    }
                    // The adapter reaches the activity's UI thread through UiAction code 8.
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(((CPSelectConsumerActivity) holder), R.layout.custom_spinner, list);
                    ((CPSelectConsumerActivity) holder).runOnUiThread(new UiAction(this, arrayAdapter, 8));
                    return;
                } catch (Exception e) {
                    ((CPSelectConsumerActivity) holder).runOnUiThread(new ConsumerSelectErrorRunnable(this,2));
                    return;
                }
            default:
                String responseBody2 = responseBody.s();
                try {
                    // A missing "message" key throws JSONException, which prints a stack trace
                    // and posts the same dialog as an unknown message.
                    JSONObject jsonObject = new JSONObject(responseBody2);
                    // The message key is looked up again for each test, and success, rejected and
                    // failure map to ApplicationResultTask codes 0, 1 and 2, each carrying the
                    // whole JSON object. Any other value shows dialog action 13.
                    if (jsonObject.getString("message").equals("success")) {
                        ((DocumentActivity) (holder)).runOnUiThread(new ApplicationResultTask(this,jsonObject,0));
                        return;
                    } else if (jsonObject.getString("message").equals("rejected")) {
                        ((DocumentActivity) (holder)).runOnUiThread(new ApplicationResultTask(this, jsonObject,1));
                        return;
                    } else if (jsonObject.getString("message").equals("failure")) {
                        ((DocumentActivity) (holder)).runOnUiThread(new ApplicationResultTask(this, jsonObject,2));
                        return;
                    } else {
                        ((DocumentActivity) (holder)).runOnUiThread(new DialogActionRunnable(13, this));
                        return;
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    ((DocumentActivity) (holder)).runOnUiThread(new DialogActionRunnable(13, this));
                    return;
                }
        }
    }

    @Override
    public final void handleFailure(Call2 call, IOException exception) {
        switch (kind) {
            case 10:
                call.cancel();
                ((CPSelectConsumerActivity) holder).runOnUiThread(new ConsumerSelectErrorRunnable(this,0));
                return;
            default:
                call.cancel();
                ((DocumentActivity) (holder)).runOnUiThread(new UiAction(this, exception, 9));
                return;
        }
    }

    @Override
    public final Object convert(Object o) throws IOException {
        j0_2 responseBody = (j0_2) o;
        // Reuse the body's cached reader, otherwise decode with the declared charset or UTF-8
        BodyReader reader = responseBody.p;
        if (reader == null) {
            g_2 source = responseBody.i();
            t_2 mediaType = responseBody.g();
            Charset charset = StandardCharsets.UTF_8;
            if (mediaType != null) {
                try {
                    // An illegal or unsupported name makes Charset.forName throw an
                    // IllegalArgumentException subclass, and the catch keeps UTF-8.
                    String charsetName = mediaType.c;
                    if (charsetName != null) {
                        charset = Charset.forName(charsetName);
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
            reader = new BodyReader(source, charset);
            // Caching the reader on the body lets a later conversion of the same body reuse it
            // instead of wrapping the source again.
            responseBody.p = reader;
        }
        JsonReader jsonReader = ((Gson) state).newJsonReader(reader);
        try {
            Object read = ((TypeAdapter) holder).read(jsonReader);
            // Exactly one JSON value is accepted, and any trailing content after it raises
            // JsonIOException.
            if (jsonReader.peek() == JsonToken.END_DOCUMENT) {
                return read;
            }
            throw new JsonIOException("JSON document was not fully consumed.");
        } finally {
            // The body is closed whether reading succeeds or throws.
            responseBody.close();
        }
    }

    @Override
    public final PendingTask d(Object obj) {
        Boolean bool = (Boolean) obj;
        // Hands an l5_2 task, built with this instance, code 3 and the flag, to the worker of the
        // Container in holder, and returns its PendingTask.
        return ((Container) this.holder).worker.submit(new l5_2(this, 3, bool));
    }

    /**
     * Waits for a permit, ignoring interrupts, then claims the first entry marked false by setting
     * it to true. It returns null only when a permit was available but no entry was free.
     */
    public final BitmapRegionDecoder acquireDecoder() {
        ((Semaphore) this.state).acquireUninterruptibly();
        synchronized (this) {
            for (Map.Entry entry : (java.util.Set<Map.Entry>) ((Map) this.holder).entrySet()) {
                if (!((Boolean) entry.getValue()).booleanValue()) {
                    entry.setValue(Boolean.TRUE);
                    return (BitmapRegionDecoder) entry.getKey();
                }
            }
            return null;
        }
    }

    /**
     * The map is copied before being wrapped, so later putComponent calls do not change a Snapshot
     * already returned. A null holder gives an empty map.
     */
    public final Snapshot toSnapshot() {
        Map map;
        String str = (String) this.state;
        if (((Map) this.holder) == null) {
            map = Collections.emptyMap();
        } else {
            Map map2 = (Map) this.holder;
            map = Collections.unmodifiableMap(new HashMap(map2));
        }
        return new Snapshot(map, str);
    }

    @Override
    public final s1_2 onApplyWindowInsets(View view, s1_2 windowInsets) {
        s1_2 insets = v0_2.h(view, windowInsets);
        // When insets.a.j() is true, the insets are returned as they are and the rect is not
        // touched.
        if (insets.a.j()) {
            return insets;
        }
        Rect rect = (Rect) this.state;
        rect.left = insets.b();
        rect.top = insets.d();
        rect.right = insets.c();
        rect.bottom = insets.a();
        int childCount = ((ViewGroupHost) this.holder).getChildCount();
        for (int i = 0; i < childCount; i++) {
            s1_2 childInsets = v0_2.b(((ViewGroupHost) this.holder).getChildAt(i), insets);
            rect.left = Math.min(childInsets.b(), rect.left);
            rect.top = Math.min(childInsets.d(), rect.top);
            rect.right = Math.min(childInsets.c(), rect.right);
            rect.bottom = Math.min(childInsets.a(), rect.bottom);
        }
        return insets.f(rect.left, rect.top, rect.right, rect.bottom);
    }

    public final void createMarkerFile() {
        try {
            MarkerStore markerStore = (MarkerStore) this.holder;
            String str = (String) this.state;
            // getClass() throws NullPointerException here if holder is null, before any file work.
            markerStore.getClass();
            // createNewFile returns false without error when the marker already exists, and an
            // IOException is only logged.
            new File((File) markerStore.directory, str).createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + ((String) this.state), e);
        }
    }

    public final File getInstallationFile() {
        //Lazy Initialization encapsulates creation of singular objects
        if (((File) this.state) == null) {
            synchronized (this) {
                if (((File) this.state) == null) {
                    AppContext appContext = (AppContext) this.holder;
                    appContext.ensureActive();
                    File filesDir = appContext.context.getFilesDir();
                    this.state = new File(filesDir, "PersistedInstallation." + ((AppContext) this.holder).getStorageKey() + ".json");
                }
            }
        }
        return (File) this.state;
    }

    /**
     * Status is stored as its enum ordinal, so the order of InstallationStatus constants decides
     * what a stored number means.
     */
    public final void writeInstallation(InstallationEntry installationEntry) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Fid", installationEntry.fid);
            jsonObject.put("Status", installationEntry.status.ordinal());
            jsonObject.put("AuthToken", installationEntry.authToken);
            jsonObject.put("RefreshToken", installationEntry.refreshToken);
            jsonObject.put("TokenCreationEpochInSecs", installationEntry.tokenCreationEpochInSecs);
            jsonObject.put("ExpiresInSecs", installationEntry.expiresInSecs);
            jsonObject.put("FisError", installationEntry.fisError);
            AppContext appContext = (AppContext) this.holder;
            appContext.ensureActive();
            // The temp file is created in the same files directory, so the file is replaced by one
            // rename instead of being rewritten in place.
            File tempFile = File.createTempFile("PersistedInstallation", "tmp", appContext.context.getFilesDir());
            FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
            try {
                fileOutputStream.write(jsonObject.toString().getBytes("UTF-8"));
            } finally {
                fileOutputStream.close();
            }
            if (!tempFile.renameTo(getInstallationFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException | IOException ignored) {
        }
    }

    /**
     * position must be a valid index into the complaint list in state. Kind 11 shows the sheet
     * through the ClosedComplaintFragment target, and any other kind through the
     * OpenComplaintFragment target.
     */
    public final void showDocket(int position) {
        switch(kind){
            case 11:
                Bundle bundle = new Bundle();
                bundle.putString("docketId", ((List<ComplaintModel>) state).get(position).docketId);
                ComplaintBottomSheet bottomSheet = new ComplaintBottomSheet();
                bottomSheet.P(bundle);
                bottomSheet.Y(((ClosedComplaintFragment)(((ApiCallback) holder).target)).j().s(), bottomSheet.N);
                break;
            default:
                bundle = new Bundle();
                bundle.putString("docketId", ((List<ComplaintModel>) state).get(position).docketId);
                bottomSheet = new ComplaintBottomSheet();
                bottomSheet.P(bundle);
                bottomSheet.Y(((OpenComplaintFragment)(((ApiCallback) holder).target)).j().s(), bottomSheet.N);
        }
    }

    /**
     * A missing, unreadable or malformed file yields an empty JSONObject, so every field takes its
     * default: null strings, zero times and status ordinal 0.
     */
    public final InstallationEntry readInstallation() {
        JSONObject jsonObject;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        try {
            FileInputStream fileInputStream = new FileInputStream(getInstallationFile());
            try {
                while (true) {
                    // read returns -1 at end of file, which ends the loop and parses everything
                    // collected so far.
                    int read = fileInputStream.read(buffer, 0, 16384);
                    if (read >= 0) {
                        byteArrayOutputStream.write(buffer, 0, read);
                    } else {
                        jsonObject = new JSONObject(byteArrayOutputStream.toString());
                        fileInputStream.close();
                        break;
                    }
                }
            } catch (Throwable th) {
                // Closes the stream on any failure during reading or parsing, then rethrows, so IO
                // and JSON errors still reach the outer catch.
                fileInputStream.close();
                throw th;
            }
        } catch (IOException | JSONException ignored) {
            jsonObject = new JSONObject();
        }
        String fid = jsonObject.optString("Fid", null);
        int status = jsonObject.optInt("Status", 0);
        String authToken = jsonObject.optString("AuthToken", null);
        String refreshToken = jsonObject.optString("RefreshToken", null);
        long tokenCreationEpochInSecs = jsonObject.optLong("TokenCreationEpochInSecs", 0L);
        long expiresInSecs = jsonObject.optLong("ExpiresInSecs", 0L);
        String fisError = jsonObject.optString("FisError", null);
        int flags = InstallationEntry.defaultFlags;
        h4_2 builder = new h4_2();
        builder.f = 0L;
        builder.l(InstallationStatus.ATTEMPT_MIGRATION);
        builder.e = 0L;
        builder.a = fid;
        // The stored ordinal indexes InstallationStatus.values() directly and must lie within the
        // enum's range.
        builder.l(InstallationStatus.values()[status]);
        builder.c = authToken;
        builder.d = refreshToken;
        builder.f = tokenCreationEpochInSecs;
        builder.e = expiresInSecs;
        builder.g_3 = fisError;
        return builder.g();
    }

    /**
     * Opens or creates generatefid.lock and blocks until an exclusive lock on the whole file is
     * held. On IOException, Error or OverlappingFileLockException it logs, releases whatever was
     * obtained and returns null, so callers must handle null.
     */
    public static InstallationStore acquireProcessLock(Context context) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        Throwable error;
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(new File(context.getFilesDir(), "generatefid.lock"), "rw");
            fileChannel = randomAccessFile.getChannel();
            fileLock = fileChannel.lock();
            // These arguments match the (state, holder, kind) constructor, so state is the channel
            // and holder the lock, which releaseProcessLock relies on.
            return new InstallationStore(fileChannel, fileLock, 5);
        } catch (IOException | Error | OverlappingFileLockException e) {
            error = e;
        }
        Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", error);
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (IOException ignored) {
            }
        }
        if (fileChannel != null) {
            try {
                fileChannel.close();
            } catch (IOException ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Releases the lock first, then closes its channel, and IOExceptions are logged rather than
     * thrown.
     */
    public final void releaseProcessLock() {
        try {
            ((FileLock) this.holder).release();
            ((FileChannel) this.state).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Every component is stored under the single key ComponentKey.class, so each call replaces the
     * previous component.
     */
    public final void putComponent(Component component) {
        if (this.holder == null) {
            this.holder = new HashMap();
        }
        ((Map) this.holder).put(ComponentKey.class, component);
    }
}
