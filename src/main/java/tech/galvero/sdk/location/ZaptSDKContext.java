package tech.galvero.sdk.location;

import app.dispatch.RequestDispatcher;

import U2.f_2;

import Y0.i_2;

import android.content.Context;

import androidx.annotation.Keep;

import g3.g_2;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Process-wide holder of the options, logger, request queue and user info shared by the SDK
 * classes.
 */
@Keep
public class ZaptSDKContext {

    private static ZaptSDKContext INSTANCE;
    private Context context;
    private LogManager logManager;
    private ZaptSDKOptions options;
    private RequestEnqueuer httpService;
    private ZaptUserInfo userInfo;


    /**
     * The static logger and options of RequestEnqueuer are reassigned on every construction. The
     * queue and its dispatcher threads are created only once per process.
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
            T2.e_2 network = new T2.e_2(new i_2());
            Context applicationContext = context.getApplicationContext();
            g_2 cacheDirectory = new g_2(applicationContext);
            RequestDispatcher requestQueue = new RequestDispatcher(new g3.c_2(cacheDirectory), network);
            // stop any running dispatchers before starting new ones
            f3.c_2 runningCacheDispatcher = (f3.c_2) requestQueue.cacheDispatcher;
            if (runningCacheDispatcher != null) {
                runningCacheDispatcher.e = true;
                runningCacheDispatcher.interrupt();
            }
            f3.g_2[] runningNetworkDispatchers = (f3.g_2[]) requestQueue.networkDispatchers;
            for (f3.g_2 runningNetworkDispatcher : runningNetworkDispatchers) {
                if (runningNetworkDispatcher != null) {
                    runningNetworkDispatcher.e = true;
                    runningNetworkDispatcher.interrupt();
                }
            }
            // The cache dispatcher is started before the network dispatchers.
            Thread cacheDispatcher = new f3.c_2((PriorityBlockingQueue) requestQueue.highPriorityQueue, (PriorityBlockingQueue) requestQueue.normalQueue,
                    (g3.c_2) requestQueue.cache, (f_2) requestQueue.delivery);
            requestQueue.cacheDispatcher = cacheDispatcher;
            cacheDispatcher.start();
            // The number of network dispatcher threads is fixed by the length of the existing
            // array in field i.
            for (int index = 0; index < ((f3.g_2[]) requestQueue.networkDispatchers).length; index++) {
                f3.g_2 networkDispatcher = new f3.g_2((PriorityBlockingQueue) requestQueue.normalQueue, (T2.e_2) requestQueue.network,
                        (g3.c_2) requestQueue.cache, (f_2) requestQueue.delivery);
                ((f3.g_2[]) requestQueue.networkDispatchers)[index] = networkDispatcher;
                networkDispatcher.start();
            }
            enqueuer.queue = requestQueue;
            RequestEnqueuer.instance = enqueuer;
        }
        this.httpService = RequestEnqueuer.instance;
        // The logger is set before getInstance so that ZaptUserInfo logs through this instance
        // from its first use.
        ZaptUserInfo.setLogManager(this.logManager);
        this.userInfo = ZaptUserInfo.getInstance(this.context);
    }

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
     * Propagates to the static loggers, but the logger already given to RequestEnqueuer's options
     * path is unchanged.
     */
    public void setLogManager(LogManager logManager) {
        this.logManager = logManager;
        RequestEnqueuer.logManager = logManager;
        ZaptUserInfo.setLogManager(logManager);
    }

    /**
     * Also updates the current logger's options. Call setLogManager first if both are replaced, so
     * the new logger sees the new options.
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
