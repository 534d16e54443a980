/*
 * Spring repository for HotelTransaction records with two lookups: by lock id through a formatted
 * HQL template, and by exact unlock time plus card number through a Hibernate Criteria.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelTransactionDao;
import com.zk.hotel.entity.HotelTransaction;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class HotelTransactionDao extends BaseDao<HotelTransaction>implements
		IHotelTransactionDao {
	
	/**
	 * 根据LID查询事件记录
	 */
	public List<HotelTransaction> getTranByLockId(Integer lId) {
            // lId is formatted into the template as its decimal text.
            List<HotelTransaction> tranList = findEntity(String.format(
                SQLUtil.getHQL("hotel.transactionDao.getTransactionByLockId"), lId));
            return tranList;
	}
        
    /**
     * 根据开锁时间和卡号查询事件
     */
    public List<HotelTransaction> getTranByTimeAndCardNo(Timestamp time,
        String cardNo) {
        Criteria criteria = this.createCriteria();
        // The two restrictions are combined with AND, so a record must match both the unlock time
        // and the card number exactly.
        criteria.add(Restrictions.eq("unlockTime", time));
        criteria.add(Restrictions.eq("cardNo", cardNo));
        
        return criteria.list();
        
    }
}
