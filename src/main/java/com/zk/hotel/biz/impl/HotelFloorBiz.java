/*
 * Maintains floors within buildings and keeps room names and statuses in line with them. A new
 * floor takes the next code under a lock and inherits its building's status; a rename rewrites
 * room names built from building name plus floor name; deletion removes the floors' rooms first.
 * Status methods update floors by floor id or building id through the DAO, and
 * getBuildingStatusByFloorId reports whether any selected floor sits in a disabled building. Other
 * checks report whether enabled buildings or floors exist and whether room-status records use
 * floors.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelFloorBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.dao.IHotelFloorDao;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelFloorBiz extends BaseBiz<HotelFloor,IHotelFloorDao> implements IHotelFloorBiz {

     @Autowired
     private IHotelBuildingBiz hotelBuildingBiz;

     @Autowired
     private IHotelRoomBiz hotelRoomBiz;
     
     @Autowired
     private IHotelRoomStatusBiz hotelRoomStatusBiz;
     
	/**
	 * @fun 编辑楼层信息
     * 前台传入对象，在该方法中判断是否为修改还是保存
     * 更新楼层名称同时更新房间名
	 */
	@Override
	public void edit(HotelFloor floorBean) { 
		// A null id creates; the building is loaded by the id inside the bean's nested building,
		// so that object must be present.
		if(floorBean.getId() == null){
			synchronized (this) {
				long currTime = System.currentTimeMillis();
				Timestamp timestamp = new Timestamp(currTime);
				String createOperator = AuthPermUtil.getUsername();
				Integer buildingId = floorBean.getHotelBuilding().getId();
				HotelBuilding building = hotelBuildingBiz.get(buildingId);
				List<Integer> codeList = dao.getFloorCodeList();
				Integer code = 1; 
				// First listed code plus one, or 1 when there is none; for example 4 gives 5.
				if(codeList != null&& codeList.size() != 0 && codeList.get(0) != null){
					code = codeList.get(0) + 1;
				}
				HotelFloor floor = new HotelFloor();
				// Sets the loaded building's id to the same value it was loaded with.
				building.setId(buildingId);
				floor.setName(floorBean.getName());
				// The floor starts with its building's status, so a floor added to a disabled
				// building starts disabled.
				floor.setStatus(building.getStatus());
				floor.setHotelBuilding(building);
				floor.setCode(code);
				floor.setCreator(createOperator);
				floor.setCreateTime(timestamp);			
				save(floor);		//保存新建的楼层
			}
		}else{
			HotelFloor floor = super.get(floorBean.getId());
			String oldFloorName = floor.getName();
			String buildName = floor.getHotelBuilding().getName();
			floor.setName(floorBean.getName());
			merge(floor);
			// Only a real rename touches rooms; building A with floor 2F renamed 3F passes A2F and
			// A3F.
			if(!oldFloorName.equals(floorBean.getName())){
				hotelRoomBiz.updateRoomName(buildName+oldFloorName, buildName + floor.getName(), floor);
			}
		}
	}

    /**
     *       要删除的楼层可能已经有房间 
     */
	@Override
	public void deleteById(String ids) {
		// Rooms on these floors are deleted before the floors themselves.
		Integer[] idsInt = HotelCommonUtil.getIntegerArray(ids);
		List<HotelRoom> roomList = hotelRoomBiz.findIn("hotelFloor.id", idsInt);
		hotelRoomBiz.deleteRoom(roomList);
		String idArray[] = ids.split(",");
		deleteByIds(idArray);
	}
	
	@Override
	public List<HotelFloor> getCheckFloorName(HotelFloor floor) {
		return dao.getFloorByNameAndId(floor);
	}


	@Override
	public void enableById(String ids) {
		dao.updateFloorStatusById(HotelConstUtil.GENERAL_STATUS_ABLED, ids);
	}

	/**
	 * Sets status on every floor of the given buildings; ids stays one comma-separated string for
	 * the DAO.
	 */
	@Override
	public void enableByBuildindId(String ids) {
		dao.updateFloorStatusByBuildingId(HotelConstUtil.GENERAL_STATUS_ABLED, ids);
	}

	@Override
	public void disableById(String ids) {
		dao.updateFloorStatusById(HotelConstUtil.GENERAL_STATUS_DISABLED, ids);
	}

	@Override
	public void disableByBuildingId(String ids) {
		dao.updateFloorStatusByBuildingId(HotelConstUtil.GENERAL_STATUS_DISABLED, ids);
	}

	@Override
	public HotelRoomBean getBuildingStatusByFloorId(String ids) {
		HotelRoomBean roomBean = new HotelRoomBean();
		// Each floor becomes a bean holding its building's id, name and status plus the floor
		// name.
		List<HotelFloor> floorList = dao.getFloorListById(ids);
		List<HotelRoomBean> beanList = transformToList(floorList);
		if(beanList != null && beanList.size() != 0){
			// The first bean whose building is disabled is copied and ends the scan; statuses are
			// compared as strings.
			for(HotelRoomBean beanObject : beanList){
				if(beanObject.getStatus().toString().equals(HotelConstUtil.GENERAL_STATUS_DISABLED.toString())){
					roomBean.setStatus(beanObject.getStatus());
					roomBean.setBuildingName(beanObject.getBuildingName());
					roomBean.setFloorName(beanObject.getFloorName());
					break;
				}
			}
			// If no disabled building was found, the first bean is reported; statuses enabled then
			// disabled return the second floor's names, all enabled return the first.
			if(roomBean.getStatus() != null && roomBean.getStatus().toString().equals(HotelConstUtil.GENERAL_STATUS_DISABLED.toString())){
				return roomBean;
			}else{
				roomBean.setStatus(beanList.get(0).getStatus());
				roomBean.setBuildingName(beanList.get(0).getBuildingName());
				roomBean.setFloorName(beanList.get(0).getFloorName());
				return roomBean;
			}	
		}else{
			// No floors yield a bean with every field unset.
			return roomBean;
		}
	}

	@Override
	public List<HotelFloor> getEnableFloor() {
		return dao.getEnableFloor();
	}
	
	private List<HotelRoomBean> transformToList(List<HotelFloor> floorList){
		List<HotelRoomBean> beanList = new ArrayList<HotelRoomBean>();
		if(floorList != null){
			HotelFloor floor;
			HotelRoomBean bean;
			
			for(Iterator<HotelFloor> it = floorList.iterator();it.hasNext();){
				floor = it.next();
				bean = new HotelRoomBean();
				// The bean id is the building id, not the floor id, and the status is the
				// building's, not the floor's.
				bean.setId(floor.getHotelBuilding().getId());
				bean.setBuildingName(floor.getHotelBuilding().getName());
				bean.setFloorName(floor.getName());
				bean.setStatus((int)floor.getHotelBuilding().getStatus());
				beanList.add(bean);
			}
		}
		return beanList;
	}

	@Override
	public List<HotelFloor> getEnableFloorByBuildingId(Integer id) {
		return dao.getEnableFloorByBuildingId(id);
	}

	@Override
	public boolean checkFloorUse(Integer[] idsArr) {
		List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getRoomStatusListByFloorId(idsArr);	
		boolean result = true;
		// True means no room-status record refers to these floors.
		if(roomStatusList== null || roomStatusList.size()<=0){
			result = true;
		}else{
			result = false;
		}
		return result;
	}

	@Override
	public boolean isExistBuilding() {
		boolean flag = false;
		List<HotelBuilding> list = hotelBuildingBiz.getEnableBuilding();
		// True when at least one enabled building exists; isExistFloor does the same for enabled
		// floors.
		if(list != null && list.size() > 0){
			flag = true;
		}
		return flag;
	}

	@Override
	public boolean isExistFloor() {
		boolean flag = false;
		List<HotelFloor> list = getEnableFloor();
		if(list != null && list.size() > 0){
			flag = true;
		}
		return flag;
		
	}
}
