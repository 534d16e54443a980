package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelTourGroup;

import java.util.List;

/**
 * 
 * ClassName: IHotelTourGroupBiz 
 *
 */
public interface IHotelTourGroupBiz extends IBaseBiz<HotelTourGroup>{
	/**
	 * 
	 * mergeHotelTeam:(保存团队信息). 
	 *
	 * @param hotelTourGroup
	 */
	Integer mergeHotelTeam(HotelTourGroup hotelTourGroup);
	
	/**
	 * 
	 * findLikeByName:(根据团队的名称模糊查询). 
	 *
	 * @param name 模糊查询的参数
	 * @return
	 */
	List<HotelTourGroup> findLikeByName(String name);
}
