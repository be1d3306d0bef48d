/*
 * Holds the SDK's shared services as a lazily created singleton: options, a log manager, an HTTP
 * request queue and user info. The constructor copies the options and log manager into
 * RequestEnqueuer's static fields and builds its queue only when no instance exists yet, starting
 * one cache dispatcher thread and one network dispatcher thread per array slot. The setters keep
 * those static copies in step, so a replaced log manager also reaches ZaptUserInfo.
 */
package tech.galvero.sdk.location;

import app.dispatch.RequestDispatcher;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class ZaptSDKContext {

    private static ZaptSDKContext INSTANCE;
    private Context context;
    private LogManager logManager;
    private ZaptSDKOptions options;
    private RequestEnqueuer httpService;
    private ZaptUserInfo userInfo;


    /**
     * Each construction overwrites RequestEnqueuer's static log manager and options, even when its
     * queue already exists.
     */
    public ZaptSDKContext(Context context) {
        this.context = context;
        this.options = ZaptSDKOptions.getInstance();
        this.logManager = new LogManager();
        this.logManager.options = this.options;
        RequestEnqueuer.logManager = this.logManager;
        RequestEnqueuer.options = this.options;
        if (RequestEnqueuer.instance == null) {
            RequestEnqueuer enqueuer = new RequestEnqueuer();
            BasicNetwork network = new BasicNetwork(new HurlStack());
            Context applicationContext = context.getApplicationContext();
            DiskBasedCache.FileSupplier cacheDirectory = new DiskBasedCache.FileSupplier(applicationContext);
            // The disk cache is placed through the application context, so it does not depend on
            // the Context passed in.
            RequestDispatcher requestQueue = new RequestDispatcher(new DiskBasedCache(cacheDirectory), network);
            // stop any running dispatchers before starting new ones
            CacheDispatcher runningCacheDispatcher = (CacheDispatcher) requestQueue.cacheDispatcher;
            if (runningCacheDispatcher != null) {
                runningCacheDispatcher.quit = true;
                runningCacheDispatcher.interrupt();
            }
            NetworkDispatcher[] runningNetworkDispatchers = (NetworkDispatcher[]) requestQueue.networkDispatchers;
            for (NetworkDispatcher runningNetworkDispatcher : runningNetworkDispatchers) {
                if (runningNetworkDispatcher != null) {
                    runningNetworkDispatcher.quit = true;
                    runningNetworkDispatcher.interrupt();
                }
            }
            // The cache dispatcher reads both the high-priority and the normal queue, while the
            // network dispatchers below take only the normal queue.
            Thread cacheDispatcher = new CacheDispatcher(requestQueue.highPriorityQueue, requestQueue.normalQueue,
                    requestQueue.cache, requestQueue.delivery);
            requestQueue.cacheDispatcher = cacheDispatcher;
            cacheDispatcher.start();
            // The number of network dispatcher threads is fixed by the length of the existing
            // array in field networkDispatchers.
            for (int index = 0; index < ((NetworkDispatcher[]) requestQueue.networkDispatchers).length; index++) {
                NetworkDispatcher networkDispatcher = new NetworkDispatcher(requestQueue.normalQueue, requestQueue.network,
                        requestQueue.cache, requestQueue.delivery);
                ((NetworkDispatcher[]) requestQueue.networkDispatchers)[index] = networkDispatcher;
                networkDispatcher.start();
            }
            enqueuer.queue = requestQueue;
            RequestEnqueuer.instance = enqueuer;
        }
        // Points at the one process-wide enqueuer; setHttpService later changes only this object's
        // field, not RequestEnqueuer.instance.
        this.httpService = RequestEnqueuer.instance;
        // The log manager is handed to ZaptUserInfo before its instance is fetched, so that
        // instance gets it from the start.
        ZaptUserInfo.setLogManager(this.logManager);
        this.userInfo = ZaptUserInfo.getInstance(this.context);
    }

    /**
     * Only the first Context is used; every later call returns the same instance whatever context
     * it is given.
     */
    public static ZaptSDKContext getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ZaptSDKContext(context);
        }
        return INSTANCE;
    }

    public RequestEnqueuer getHttpService() {
        return httpService;
    }

    public LogManager getLogManager() {
        return logManager;
    }

    public ZaptSDKOptions getOptions() {
        return options;
    }

    public ZaptUserInfo getUserInfo() {
        return userInfo;
    }

    public void setHttpService(RequestEnqueuer httpService) {
        this.httpService = httpService;
    }

    /**
     * Also updates the static copies in RequestEnqueuer and ZaptUserInfo; the new log manager gets
     * no options here, so call setOptions afterwards to link the two.
     */
    public void setLogManager(LogManager logManager) {
        this.logManager = logManager;
        RequestEnqueuer.logManager = logManager;
        ZaptUserInfo.setLogManager(logManager);
    }

    /**
     * Sets the options on the current log manager, so after a setLogManager call this is what
     * links the new log manager to them.
     */
    public void setOptions(ZaptSDKOptions options) {
        this.options = options;
        this.logManager.options = options;
        RequestEnqueuer.options = options;
    }

    public void setUserInfo(ZaptUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
