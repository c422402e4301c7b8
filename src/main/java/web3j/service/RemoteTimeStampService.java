/*
 * Estimates the node's clock from the offset between a fetched remote time and the local clock.
 * getTimeStamp uses local time plus that offset while the last fetch is under ten minutes old, and
 * otherwise fetches again. A Timer started in the constructor also refetches every ten minutes.
 */
package web3j.service;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import web3j.response.RemoteTimeStamp;

/**
 *
 * 远程时间服务
 *
 */
public class RemoteTimeStampService extends Web3jBaseService {

    private final static long VALID_TIME = 10 * 60 * 1000;
    private final static long DELAY_TIME = 10 * 60 * 1000;

    /**
     * Remote time in milliseconds from the last successful fetch; zero means none yet, and
     * checkTimeValid treats that as expired.
     */
    private long remoteTimeSave;
    private static RemoteTimeStampService instance;
    private Timer timer;
    /**
     * Remote minus local time at the last fetch, so adding it to local time gives the estimated
     * remote time.
     */
    private long dTime;

    private RemoteTimeStampService() {
        initTimerTask();
    }



    public static RemoteTimeStampService getInstance() {
        if (instance == null) {
            instance = new RemoteTimeStampService();
        }
        return instance;
    }

    public long getTimeStamp() {

        if (checkTimeValid()) {
            return System.currentTimeMillis() + dTime;
        } else {
            return getRemoteTimeStamp();
        }

    }

    /**
     *
     * 开启定时器，定时更新远程时间
     */
    private void initTimerTask() {
        if (timer == null) {
            timer = new Timer();
        }

        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                getRemoteTimeStamp();
            }
        }, DELAY_TIME , DELAY_TIME);
    }


    /**
     *
     * 从远程获取时间，并更新与本地的差值
     *
     * @return 远程时间
     */
    private synchronized long getRemoteTimeStamp() {
        try {

            RemoteTimeStamp remoteTimeStamp = getCustomerWeb3j().getRemoteTimeStamp().sendAsync().get();
            String hexTimeStamp = remoteTimeStamp.getRemoteTimeStamp();
            // Drops the first two characters and parses the rest as hex, so "0x3e8" gives 1000.
            remoteTimeSave = Long.parseLong(hexTimeStamp.substring(2), 16);
            long localTime = System.currentTimeMillis();
            dTime = remoteTimeSave - localTime;

            return remoteTimeSave;

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Only interruption and execution failures are caught; in those cases the stored values
        // are left unchanged and the local time is returned.
        return System.currentTimeMillis();
    }

    /**
     * 判断时间是否有效
     *
     * @return
     *            true:有效
     *            false:已过期
     */
    private boolean checkTimeValid() {
        if (remoteTimeSave == 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // Estimated remote now minus the last remote sample equals the local time elapsed since
        // that fetch. For example, with a fetch at local 1000 and dTime 500, at local 601000
        // elapsed is 600000, which is not below VALID_TIME, so the time counts as expired.
        long elapsed = currentTime + dTime - remoteTimeSave;
        return elapsed < VALID_TIME;

    }

    /**
     * 解初始化，销毁
     */
    public void unInitTask(){
        timer.cancel();
        timer = null;
    }
}
