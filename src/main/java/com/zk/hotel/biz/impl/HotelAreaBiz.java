/*
 * Manages hotel areas on the generic BaseBiz: creating or renaming areas, linking rooms to an area
 * and unlinking them, deleting areas, and listing an area's rooms as display beans. New areas get
 * a sequential code from the DAO's code list, taken under a lock on this instance. getRoomList
 * walks each linked room through its floor, building and room type to build the beans.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelAreaBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.dao.IHotelAreaDao;
import com.zk.hotel.entity.HotelArea;
import com.zk.hotel.entity.HotelRoom;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelAreaBiz extends BaseBiz<HotelArea,IHotelAreaDao> implements IHotelAreaBiz {

     @Autowired
     private IHotelRoomBiz hotelRoomBiz;


	/**
	 * @fun 编辑区域信息
     * 前台传入对象，在该方法中判断是否为修改还是保存
	 */
	@Override
	public void edit(HotelArea areaBean) { 
		// A null or empty id means a new area; any other id updates the stored area, copying only
		// name and remark.
		if(areaBean.getId() == null || areaBean.getId().equals("")){
			// The lock stops two creations through this instance from reading the same first code
			// and both taking it.
			synchronized (this) {		
				String ower = AuthPermUtil.getUsername();
				long currTime = System.currentTimeMillis();
				List<Integer> codeList = dao.getAreaCodeList();
				Integer code = 1;
				// The code is the first entry of the DAO list plus one, so 7 gives 8; a null or
				// empty list, or a null first entry, gives 1.
				if(codeList != null&& codeList.size() != 0 && codeList.get(0) != null){
					code = codeList.get(0) + 1;
				}
				HotelArea area = new HotelArea();
				area.setName(areaBean.getName());
				area.setRemark(areaBean.getRemark());
				area.setCreator(ower);
				area.setCreateTime(new Timestamp(currTime));
				area.setCode(code);			
				save(area);		//保存新建的区域
			}
		}else{
			HotelArea area = super.get(areaBean.getId());
			area.setName(areaBean.getName());
			area.setRemark(areaBean.getRemark());
			merge(area);
		}
	}

	@Override
	public void saveRoomToArea(HotelArea areaBean,String ids){
		// An empty ids string splits to one empty element, which parseInt rejects with
		// NumberFormatException.
		String[] roomIdArray = ids.split(",");
		if(roomIdArray != null && roomIdArray.length != 0 ){
			HotelArea area = super.get(areaBean.getId());
			Set<HotelRoom> retRoom = area.getHotelRoomSet();
			HotelRoom room;
			for(String roomId : roomIdArray){				
				// Each room is a new object that carries only the id, added to the loaded area's
				// existing set.
				room = new HotelRoom();
				room.setId(Integer.parseInt(roomId));
				retRoom.add(room);
			}
			area.setHotelRoomSet(retRoom);
		}
	}
	
	@Override
	public void delRoomInArea(String areaId,String ids) {
		dao.delAreaRoomByAreaIdAndRoomId(areaId, ids);
	}
	
	@Override
	public List<HotelArea> getCheckAreaName(HotelArea areaBean) {
		return dao.getAreaByNameAndId(areaBean);
	}

    /**
     *       要删除的区域可能已经关联房间 
     */
	@Override
	public void delete(String id) {
		// Link rows for the areas are removed first, then the areas; id may hold several
		// comma-separated ids, passed whole to the DAO.
		dao.delAreaRoomByAreaId(id);
		String[] ids = id.split(",");
		deleteByIds(ids);
	}

	@Override
	public List<HotelRoomBean> getRoomList(String id) {
		HotelArea hotelArea = super.get(Integer.valueOf(id));
		List<HotelRoom> roomList = new ArrayList<HotelRoom>();
		List<HotelRoomBean> roomBeanList = new ArrayList<HotelRoomBean>();
		// Copies the room set into a list; with no rooms the empty list is returned without
		// conversion.
		Iterator<HotelRoom> roomIter = hotelArea.getHotelRoomSet().iterator();
		while(roomIter.hasNext()){
			roomList.add(roomIter.next());
		}
		if(roomList.size()!=0){
			roomBeanList = transformToBeanList(roomList);
		}
		return roomBeanList;
	}
	
	private List<HotelRoomBean> transformToBeanList(List<HotelRoom> roomList){
		List<HotelRoomBean> roomBeanList = new ArrayList<HotelRoomBean>();
		if(roomList != null){
			HotelRoom room;
			HotelRoomBean roomBean;
			for(Iterator<HotelRoom> it = roomList.iterator();it.hasNext();){
				room = it.next();
				roomBean = new HotelRoomBean();
				roomBean.setId(room.getId());
				// Every room needs a floor with a building and a room type, or these chained
				// getters throw NullPointerException.
				roomBean.setBuildingName(room.getHotelFloor().getHotelBuilding().getName());
				roomBean.setFloorName(room.getHotelFloor().getName());
				roomBean.setRoomName(room.getName());
				roomBean.setRoomTypeName(room.getHotelRoomType().getName());
				roomBeanList.add(roomBean);
			}
		}
		return roomBeanList;
		
	}

	@Override
	public void delAreaRoomByRoomId(String ids) {
		dao.delAreaRoomByRoomId(ids);
	}

	@Override
	public HotelArea getAreaNameByCode(int areaCode) {
		// Returns the whole area whose code matches, not just its name.
		return dao.findUniqueBy("code", areaCode);
	}

	
	
}
