/*
 * Service for tour groups built on BaseBiz. mergeHotelTeam reuses the group with the same team
 * name or stores the given one, and name search goes straight to the DAO.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelTourGroupBiz;
import com.zk.hotel.dao.IHotelTourGroupDao;
import com.zk.hotel.entity.HotelTourGroup;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class HotelTourGroupBiz extends BaseBiz<HotelTourGroup, IHotelTourGroupDao> implements
        IHotelTourGroupBiz {

    @Override
    public Integer mergeHotelTeam(HotelTourGroup hotelTeam) {

        HotelTourGroup tourGroup = dao.findUniqueBy("teamName", hotelTeam.getTeamName());

        // The team name acts as the key, so for a name that already exists the stored id is
        // returned and the passed fields are not saved.
        if (Validator.isNull(tourGroup)) {

            tourGroup = dao.merge(hotelTeam);
        }

        return tourGroup.getId();
    }

    @Override
    public List<HotelTourGroup> findLikeByName(String name) {
        return dao.findLikeByName(name);
    }
}
