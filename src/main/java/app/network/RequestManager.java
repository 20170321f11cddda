/*
 * Holds one shared fixed-size thread pool behind a lazily created instance. Runnables such as
 * HttpRequest2 go through execute(). Bitmap callables go through submit(), whose Future lets the
 * caller block for the result.
 */
package app.network;

import android.graphics.Bitmap;

import d.p.a.util.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RequestManager {

    public static final String TAG = "c";

    public final ExecutorService executor;
    public static RequestManager instance;

    public RequestManager() {

        Logger.debug(TAG, "pool size: " + Runtime.getRuntime().availableProcessors());
        // One thread per available processor: 4 cores give 4 threads, and further tasks wait in
        // the pool's queue.
        this.executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    }

    public static RequestManager getInstance() {

        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public synchronized void execute(Runnable run) {

        try {
            if (instance != null) {
                executor.execute(run);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null if submission throws; otherwise the Future yields the callable's bitmap.
     */
    public synchronized Future<Bitmap> submit(Callable<Bitmap> fetchCall) {

        try {
            if (instance != null) {
                return executor.submit(fetchCall);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
