/*
 * Maintains buildings and carries their changes down to floors and rooms. Creation assigns a
 * sequential code under a lock; a rename rewrites each floor's room names through the room
 * service; deletion removes rooms, then floors, then buildings. Enabling and disabling set floor
 * status before building status. Other methods build a display bean with the building's hotel and
 * check name clashes and room-status use.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelFloorBiz;
import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.dao.IHotelBuildingDao;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;

import java.sql.Timestamp;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelBuildingBiz extends BaseBiz<HotelBuilding,IHotelBuildingDao> implements IHotelBuildingBiz {

	@Autowired
	private IHotelInfoBiz hotelInfoBiz;
	@Autowired
	private IHotelFloorBiz hotelFloorBiz;
	@Autowired
	private IHotelRoomBiz hotelRoomBiz;
	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;

	@Override
	public HotelRoomBean getHotelBuildingInfo(HotelBuilding buildingBean){
		// The bean carries the building's id and name plus its hotel's id and name, the hotel
		// being loaded by the building's hotelId.
		HotelRoomBean roomBean = new HotelRoomBean();
		Integer buildingId = buildingBean.getId();
		HotelBuilding building = get(buildingId);
		HotelInfo hotelInfo = hotelInfoBiz.get(building.getHotelId());
		roomBean.setBuildingId(buildingId);
		roomBean.setBuildingName(building.getName());
		roomBean.setHotelId(building.getHotelId());
		roomBean.setHotelName(hotelInfo.getName());
		return roomBean;
	}

	@Override
	public void edit(HotelBuilding buildingBean) {
		// Only a null id creates; an update copies just the name, leaving hotel and status as
		// stored.
		if(buildingBean.getId() == null){
			synchronized (this) {
				long currTime = System.currentTimeMillis();
				Timestamp timestamp = new Timestamp(currTime);
				String createOperator = AuthPermUtil.getUsername();
				List<Integer> codeList = dao.getBuildingCodeList();
				int code = 1; 
				// First listed code plus one, otherwise 1; for example 12 gives 13.
				if(codeList != null && codeList.size() != 0 && codeList.get(0) != null){
					code = codeList.get(0) + 1;
				}
				HotelBuilding building = new HotelBuilding();
				building.setName(buildingBean.getName());
				building.setHotelId(buildingBean.getHotelId());
				building.setStatus(HotelConstUtil.GENERAL_STATUS_ABLED);
				building.setCode(code);
				building.setCreator(createOperator);
				building.setCreateTime(timestamp);
				// New buildings start enabled and are saved through the DAO directly.
				dao.save(building);
			}
		}else{
			HotelBuilding building = get(buildingBean.getId());
			String oldBuildName = building.getName();
			building.setName(buildingBean.getName());
			super.merge(building);
			// Room names change only on a real rename, using building name plus floor name;
			// building A renamed B with floor 3F passes A3F and B3F.
			if(!oldBuildName.equals(buildingBean.getName())){
				Set<HotelFloor> floorSet= building.getHotelFloors();
				for (HotelFloor floor : floorSet) {
					hotelRoomBiz.updateRoomName(oldBuildName+floor.getName(), buildingBean.getName()+floor.getName(),floor);
				}
			}
		}
	}

	
	@Override
	public void delete(String ids) {
		// Deletion runs from the leaves up: rooms matched through floor to building, then the
		// buildings' floors, then the buildings.
		Integer[] idsInt = HotelCommonUtil.getIntegerArray(ids);
		List<HotelRoom> roomList = hotelRoomBiz.findIn("hotelFloor.hotelBuilding.id", idsInt);
		hotelRoomBiz.deleteRoom(roomList);
		List<HotelFloor> floorList = hotelFloorBiz.findIn("hotelBuilding.id", idsInt);
		hotelFloorBiz.delete(floorList);
		String idsArr[] = ids.split(",");
		super.deleteByIds(idsArr);
	}

	@Override
	public boolean getCheckBuildingName(HotelBuilding building) {
		List<HotelBuilding> list =dao.getBuildingByNameOrId(building);
		// True means the DAO found no conflicting building, so the name may be used.
		return list == null|| list.size() <= 0;
	}

	@Override
	public void enable(String ids) {
		// Floors of the given buildings take the status first, then the buildings themselves, both
		// to the same value.
		hotelFloorBiz.enableByBuildindId(ids);
		dao.updateBuildingStatusById(HotelConstUtil.GENERAL_STATUS_ABLED, ids);
	}

	@Override
	public void disable(String ids) {
		hotelFloorBiz.disableByBuildingId(ids);
		dao.updateBuildingStatusById(HotelConstUtil.GENERAL_STATUS_DISABLED, ids);
	}

	@Override
	public List<HotelBuilding> getEnableBuilding() {
		return dao.getEnableBuilding();
	}

	@Override
	public boolean checkBuildingUse(Integer[] ids) {
		List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getRoomStatusListByBuildingId(ids);
		Boolean result = true;
		// True means no room-status record refers to these buildings.
		if(roomStatusList!= null && roomStatusList.size()>0){
			result = false;
		}
		return result;
	}
}
