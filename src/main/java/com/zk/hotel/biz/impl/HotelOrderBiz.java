/*
 * An order service that hands the guest order lookup to the DAO and builds a Hibernate criteria
 * query that selects orders by checkout time.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.dao.IHotelOrderDao;
import com.zk.hotel.entity.HotelOrder;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Service;

/**
 * 订单BIZ
 */
@Service
public class HotelOrderBiz extends BaseBiz<HotelOrder,IHotelOrderDao> implements IHotelOrderBiz {

    /**
     * 查询客人所有下订单
     * @param id
     * @return
     */
    @Override
    public List<HotelOrder> getOrderByGuestIdAndType(Integer id) {
        return  dao.getOrderByGuestIdAndType(id);
    }
    
    /**
     * 查询退房时间不晚于指定时间的订单
     * @param endTime
     * @return
     */
    @Override
    public List<HotelOrder> getOrderByPeriod(Timestamp endTime) {
        // Restrictions.le is inclusive, so an order whose checkout time equals endTime is
        // returned.
        Criteria orderCriteria = this.createCriteria(new Criterion[]{Restrictions.le("checkoutTime", endTime)});
        return orderCriteria.list();
    }   
    
    
    

}
