/*
 * Runs tasks on one shared thread pool while admitting only one task per order id at a time.
 * addOrder records the id and submits the task while holding the lock on the id list. A second add
 * for an id that is still recorded is dropped, not queued. Something must call removeOrder after
 * the task finishes, or later tasks for that id are ignored.
 */
package com.zk.hotel.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 酒店请求队列，同一订单同时只执行一个任务
 */
public class HotelRequestQueueUtil {
    
    /**
     * Eager singleton, created when the class loads; the constructor is private, so getInstance is
     * the only way in.
     */
    private static HotelRequestQueueUtil instance = new HotelRequestQueueUtil();
    
    /**
     * With a bounded ArrayBlockingQueue, threads beyond the single core thread start only once the
     * queue is full; past that, AbortPolicy throws RejectedExecutionException.
     */
    private ThreadPoolExecutor requestThreadPool = new ThreadPoolExecutor(1, 10, 10, TimeUnit.SECONDS,   
            new ArrayBlockingQueue<Runnable>(100000), new ThreadPoolExecutor.AbortPolicy());
    
    /**
     * Ids admitted but not yet released; the list also serves as the lock object.
     */
    private List<String> orderIdRunning = new ArrayList<String>();
    
    public static HotelRequestQueueUtil getInstance() {
        return instance;
    }
    
    private HotelRequestQueueUtil() {
    }
    
    /**
     * 添加请求
     * @param orderId
     * @param task
     */
    public void addOrder(String orderId, Runnable task) {
        synchronized (orderIdRunning) {
            // contains makes duplicate ids a no-op, so the second task is discarded.
            if (!orderIdRunning.contains(orderId)) {
                orderIdRunning.add(orderId);
                requestThreadPool.execute(task);
            }
        }
    }
    
    /**
     * 报告订单执行完毕
     * @param orderId
     */
    public void removeOrder(String orderId) {
        synchronized (orderIdRunning) {
            orderIdRunning.remove(orderId);
        }
    }
    
    /**
     * 判断是否结束
     * @return 没有活动线程时为true
     */
    public boolean isTerminate() {
        boolean terminated = false;
        // getActiveCount is approximate and ignores queued tasks, so true means no thread is
        // running one right now.
        if (requestThreadPool.getActiveCount() == 0) {
            terminated = true;
        }
        return terminated;
    }
}
