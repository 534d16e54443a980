/*
 * Service for hotel transactions that passes lookups by lock id, and by time together with card
 * number, straight to the DAO, on top of the BaseBiz operations.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelTransactionBiz;
import com.zk.hotel.dao.IHotelTransactionDao;
import com.zk.hotel.entity.HotelTransaction;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class HotelTransactionBiz extends BaseBiz<HotelTransaction, IHotelTransactionDao> implements
        IHotelTransactionBiz {

    @Override
    public List<HotelTransaction> getTranByLockId(Integer lockId) {
        return dao.getTranByLockId(lockId);
    }

    @Override
    public List<HotelTransaction> getTranByTimeAndCardNo(Timestamp time, String cardNo) {
        return dao.getTranByTimeAndCardNo(time, cardNo);
    }
}
