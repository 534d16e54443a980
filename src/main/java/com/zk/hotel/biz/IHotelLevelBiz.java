package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelLevel;

import java.util.List;
import java.util.Map;

/**
 * Hotel access levels. The access and elevator level lists are kept separate.
 */
public interface IHotelLevelBiz extends IBaseBiz<HotelLevel>{
	
	/**
	 * Saves and removes levels in one call; the levels to delete, the levels to add and the added
	 * levels' names come as three separate lists.
	 */
	public void updateLevel(List<String> delLevelList, List<String> addLevelList, List<String> addLevelNameList);
	
	/**
	 * Declares a plain Exception, so callers must catch it broadly.
	 */
	public Map<String, List<List<String>>> getLevel(String levelName) throws Exception;
	
	public List<Map<String, Object>> getHotelLevel();//酒店层级列表
	
	/**
	 * Syncs the level table's permissions and returns the synced levels.
	 */
	public List<HotelLevel> synchronousLevel() throws Exception; //同步层级表权限
	
	public String getAccLevel(List<HotelLevel> hotelLevelList);
	
	public String getEleLevel(List<HotelLevel> hotelLevelList);
	
	public String getLevelHotelCount(String moduleStr, Integer moduleId);
	
	public List<Integer> getHotelPersonIdByLevelId(String moduleCode, Integer levelId, Short personType);
	
	public String judgeAuthor(String levelIds, String pinAry);
}
