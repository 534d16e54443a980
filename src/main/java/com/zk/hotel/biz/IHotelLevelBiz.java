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
	 * Saves and removes levels in one call; access and elevator deletions come as two separate
	 * lists.
	 */
	public void updateLevel(List<String> saveLevels, List<String> delAccLevels, List<String> delEleLevels);
	
	/**
	 * Declares a plain Exception, so callers must catch it broadly.
	 */
	public Map<String, List<List<String>>> getLevel(String id) throws Exception;
	
	public List<Map<String, Object>> getHotelLevel();//酒店层级列表
	
	/**
	 * Syncs the level table's permissions and returns the synced levels.
	 */
	public List<HotelLevel> synchronousLevel() throws Exception; //同步层级表权限
	
	public String getAccLevel(List<HotelLevel> HotelLevelList);
	
	public String getEleLevel(List<HotelLevel> HotelLevelList);
	
	public String getLevelHotelCount(String id, Integer hotelCount);
	
	public List<Integer> getHotelPersonIdByLevelId(String id, Integer hotelPersonId, Short type);
	
	public String judgeAuthor(String personId, String levelId);
}
