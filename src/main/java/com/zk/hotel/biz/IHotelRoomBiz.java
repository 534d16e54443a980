package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomType;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 
 * ClassName: IHotelRoomBiz 
 * Function: 房间
 *
 */
public interface IHotelRoomBiz extends IBaseBiz<HotelRoom> {
	/**
	 * Returns the room types that can be assigned to a room.
	 */
	List<HotelRoomType> getRoomType();

	List<HotelBuilding> getEnableBuilding();

	/**
	 * Returns the enabled buildings as a JSON tree; getDisableTreeBuilding below gives the
	 * disabled ones.
	 */
	JSONObject getEnableTreeBuilding();

	JSONObject getDisableTreeBuilding();

	/**
	 * isRoomNameRepeat:(编辑时验证同层房间名称是否重复). 
	 *
	 * @param room
	 * @param ids
	 * @param indexList
	 * @return true:重复,false:不重复
	 */
	boolean isRoomNameRepeat(HotelRoom room, String ids, String indexList);
	
	/**
	 * Returns a code that tells whether the room is inside its check-out operation window.
	 */
	Integer getCheckRoomOpWindow(String roomId);
	

	HotelRoomBean getRoomInfo(String roomId);

	/**
	 * idsArr and indexList travel with the room update, and the method returns a result
	 * string.
	 */
	String edit(HotelRoom roomBean, Integer[] idsArr, String indexList);

	void delete(String ids);

	JSONObject getCheckRoomOperate(String roomId);

	/**
	 * 
	 * deleteRoom:(删除房间). 
	 * @param hotelRooms 需要删除的房间
	 */
	void deleteRoom(List<HotelRoom> hotelRooms);

	/**
	 * 
	 * getAllRoomById:(获取楼栋下所有房间). 
	 *
	 * @param roomBuildId 楼栋ID
	 * @param floorId 楼层ID
	 * @return 房间
	 */
	List<HotelRoom> getAllRoomById(String roomBuildId, String floorId);

	/**
	 *  getRoomByQueryParam:(根据条件查验房间). 
	 *
	 * @param roomBuildId  楼栋ID
	 * @param floorId  楼层ID
	 * @param roomTypeId 房间类型ID
	 * @param roomName  房间名称
	 * @return 房间 
	 */
	List<HotelRoom> getRoomByQueryParam(String roomBuildId, String floorId,
			String roomTypeId, String roomName);

	/**
	 * Returns the IDs of the room types that rooms currently use.
	 */
	List<Integer> getRoomTypeFromRoom();

	/**
	 * results holds the imported rows; a JSONException can be thrown
	 * while the result object is built.
	 */
	JSONObject importData(String[][] results, String[] selectedRows, HttpServletRequest request) throws JSONException;

	/**
	 * 
	 * updateRoomName:(根据结构变动修改房间名称). 
	 *
	 * @param oldName
	 * @param newName
	 * @param floor
	 */
	void updateRoomName(String oldName, String newName,HotelFloor floor);
	
}
