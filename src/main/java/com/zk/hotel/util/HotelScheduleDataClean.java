/*
 * Purges old hotel records by calling the base data-clean service for four tables in turn, each
 * keyed by its own time column.
 */
package com.zk.hotel.util;

import com.zk.base.biz.impl.BaseDataCleanBiz;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelScheduleDataClean {

    @Autowired
    private BaseDataCleanBiz baseDataCleanBiz;

    private static Logger logger = Logger.getLogger(HotelScheduleDataClean.class);

    /**
     * keptMonth is passed unchanged to every table's clean call.
     */
    public void executeHotelTableClean(String keptMonth) {
        try {
            // The four calls share one try block, so an exception from any table is logged and the
            // tables after it are not cleaned in this run.
            baseDataCleanBiz.execute("hotel_order", "checkout_time",
                    keptMonth);
            baseDataCleanBiz.execute("hotel_sub_order", "checkout_time",
                    keptMonth);
            baseDataCleanBiz.execute("hotel_checkin_register",
                    "issue_time", keptMonth);
            baseDataCleanBiz.execute("hotel_transaction", "unlock_time",
                    keptMonth);

        } catch (Exception e) {
            logger.error("exception", e);
        }
    }
}
