/*
 * Builds the room status report and supplies the building, floor and room lookups behind it,
 * delegating those lookups to the building, floor and room biz services. getRoomReportList fetches
 * rooms matching a query string through the room DAO, then transformToBeanList flattens each room
 * into a HotelRoomBean with building, floor, type, area and size data. Each room's status comes
 * from its own status query, using the first returned record or falling back to the vacancy
 * constant. getFloorList and getRoomList return an empty list without querying when their argument
 * or its id is null.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelFloorBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomIndexBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.dao.IHotelRoomDao;
import com.zk.hotel.entity.HotelArea;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.util.HotelConstUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 房间表的BIZ接口实现类
 * 
 */
/**
 * @class com.zk.hotel.biz.impl.HotelRoomIndexBiz
 * @Description:<p>用于生成房间状态报表的操作类</p>
 *
 */
@Service
public class HotelRoomIndexBiz extends BaseBiz<HotelRoom, IHotelRoomDao> 
		               	implements IHotelRoomIndexBiz 
{
	@Autowired
	private IHotelRoomBiz hotelRoomBiz;//对于房间的操作类	
	@Autowired
	private IHotelBuildingBiz hotelBuildingBiz;//对于楼的操作类
	@Autowired
	private IHotelFloorBiz hotelFloorBiz;//对于楼层的操作类
	/**
	 * Queried once per room in transformToBeanList, so a report of N rooms makes N separate status
	 * queries.
	 */
	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;//对于房间状态的操作类	
	
	/**
	 * @see com.zk.hotel.biz.IHotelRoomIndexBiz#getRoomReportList(java.lang.String)
	 * @param queryConditions
	 */
	@Override
	public List<HotelRoomBean> getRoomReportList(String queryConditions)
	{
		// Property paths for the room's building, floor and room type ids are handed to the DAO
		// with the caller's query string; these are the same associations the bean conversion
		// later reads.
		List<String> params = new ArrayList<String>();
		params.add("hotelFloor.hotelBuilding.id");
		params.add("hotelFloor.id");
		params.add("hotelRoomType.id");

		@SuppressWarnings("unchecked")
		List<HotelRoom> roomList = dao.getRoomByQueryCondition(queryConditions, params);
		return this.transformToBeanList(roomList);
	}
	
	/**
	 * @see com.zk.hotel.biz.IHotelRoomIndexBiz#getBuildingList()
	 */
	@Override
	public List<HotelBuilding> getBuildingList()
	{
		return hotelBuildingBiz.getAll();
	}
	
	/**
	 * @see com.zk.hotel.biz.IHotelRoomIndexBiz#getFloorList(com.zk.hotel.entity.HotelBuilding)
	 * @param building
	 */
	@Override
	public List<HotelFloor> getFloorList(HotelBuilding building)
	{
		List<HotelFloor> floorList = new ArrayList<HotelFloor>();
		if ( (building != null) && (building.getId() != null) )
		{
			// Floors are matched on the building id alone, so a building object carrying only its
			// id is enough.
			floorList = hotelFloorBiz.findBy("hotelBuilding.id", building.getId());
		}
		return floorList;
	}
	
	/**
	 * @see com.zk.hotel.biz.IHotelRoomIndexBiz#getRoomList(com.zk.hotel.entity.HotelFloor)
	 * @param floor
	 */
	@Override
	public List<HotelRoom> getRoomList(HotelFloor floor)
	{
		List<HotelRoom> roomList = new ArrayList<HotelRoom>();
		if ( (floor != null) && (floor.getId() != null) )
		{
			// Rooms are matched on the floor id alone, the same way floors are matched on the
			// building id.
			roomList = hotelRoomBiz.findBy("hotelFloor.id", floor.getId());
		}
		return roomList;
	}
	
	private List<HotelRoomBean> transformToBeanList(List<HotelRoom> list)
	{
		// A null input list yields an empty list, never null.
		List<HotelRoomBean> roomList = new ArrayList<HotelRoomBean>();
		if (list != null)
		{
			for(HotelRoom room : list)
			{
				HotelRoomBean roomBean = new HotelRoomBean();
				roomBean.setId(room.getId());
				// The chained getters assume every room has a floor with a building and a room
				// type; if one is missing, a NullPointerException is thrown.
				roomBean.setBuildingName(room.getHotelFloor().getHotelBuilding().getName());
				roomBean.setFloorName(room.getHotelFloor().getName());
				roomBean.setRoomName(room.getName());
				roomBean.setRoomTypeName(room.getHotelRoomType().getName());
				
				// Area names are joined with a comma after each one, so areas A and B build
				// "A,B,". The trailing comma is then dropped to give "A,B", and a room with no
				// areas gets an empty string.
				Iterator<HotelArea> areaList = room.getHotelAreaSet().iterator();
				StringBuffer areaNameList = new StringBuffer("");
				while (areaList.hasNext())
				{
					HotelArea hotelArea = areaList.next();
					areaNameList.append(hotelArea.getName()).append(",");
				}
				if (areaNameList.indexOf(",") > 0)
				{
					//去掉最后一个","号
					areaNameList=areaNameList.deleteCharAt(areaNameList.length()-1);
				}
				roomBean.setAreaName(areaNameList.toString());				
				roomBean.setRoomSize(room.getHotelRoomType().getRoomSize());				
				roomBean.setBedCount(room.getHotelRoomType().getBedCount());
				
				// Only the first status record is used, so when a room has several records, the
				// order the status DAO returns them decides which status is shown.
				List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getRoomStatusByRoomId(roomBean.getId());
				if ( (roomStatusList != null) 
						&& (roomStatusList.size() > 0)
						&& (roomStatusList.get(0).getRoomStatus() != null) )
				{
					roomBean.setStatus((int)roomStatusList.get(0).getRoomStatus().shortValue());
				}
				else
				{
					// Rooms with no status record, or whose first record has a null status, are
					// reported as vacant.
					roomBean.setStatus((int)HotelConstUtil.ROOM_STATUS_VACANCY.shortValue());
				}								
				roomList.add(roomBean);
			}
		}
		return roomList;
	}
}
