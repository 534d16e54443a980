/*
 * Helpers for the hotel module: converters that split and join comma-separated ID strings, a
 * random fixed-length digit string, a binary-to-hex converter, and lookups that turn room, area,
 * status and booking-method records into display values or flags. The business services are
 * fetched from the Spring context when the class is initialised, so that context must exist before
 * the class is first used. The instance methods taking a value and a request read an ID from value
 * and look it up through those services and the dictionary cache.
 */
package com.zk.hotel.util;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.hotel.biz.IHotelBookingMethodBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.entity.HotelArea;
import com.zk.hotel.entity.HotelBookingMethod;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * 酒店定制化字符串处理类
 */
public class HotelCommonUtil {

	/**
	 * Shared dictionary cache; getRoomStatusById maps a status code to its label through the
	 * "hotelRoomStatus" entry.
	 */
	private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();
	
	private final static IHotelRoomStatusBiz hotelRoomStatusBiz = (IHotelRoomStatusBiz) ApplicationContextUtil.getBean("hotelRoomStatusBiz");
	private final static IHotelRoomBiz hotelRoomBiz = (IHotelRoomBiz) ApplicationContextUtil.getBean("hotelRoomBiz");
	
	private final static IHotelBookingMethodBiz hotelBookingMethodBiz = ApplicationContextUtil.getContext().getBean(IHotelBookingMethodBiz.class);


	/**
	 * 根据指定长度,生成pin
	 * @param strLength
	 * @return
	 */
	public static String getFixLenthString(int strLength) { 
		
		// (1+r)*10^n lies in [10^n, 2*10^n), so its plain form has n+1 integer digits starting
		// with 1, and dropping that 1 leaves n random digits. For example, n=3 and r=0.4567 give
		// 1456.7..., and substring(1,4) gives "456".
		Random random = new Random();

		// 获得随机数
		     double randomValue = (1+random.nextDouble())*Math.pow(10,strLength);

		     // 将获得的获得随机数转化为字符串
		     String fixLenthString = new BigDecimal(randomValue).toPlainString();

		     // 返回固定的长度的随机数
		     return fixLenthString.substring(1, strLength+1);
		}
	
	/**
	 * 检查房间是否被预约
	 * @param roomIds	选择的房间ID
	 * @param checkoutTime 选择的退房时间
	 * @return true:检查通过 or false:检查不通过
	 */
	public static boolean roomCheck(Object roomIds,Timestamp checkoutTime) {
		boolean passed=true;
		// roomIds is turned into text and split on commas; the first room with any matching status
		// row for checkoutTime fails the check and stops the loop, e.g. with "3,7", room 7 is not
		// queried if room 3 has a row.
		String[] aryRoomIds =String.valueOf(roomIds).split(",");
		for(int i=0;i<aryRoomIds.length;i++){
			List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getRoomStatusByRoomIdAndStatusWithCheck(Integer.valueOf(aryRoomIds[i]),checkoutTime);
			
			if (roomStatusList.size()>0) {
				passed=false;
				break;
			}
		}
		
		return passed;
		
	}
	/**
	 * 根据房间ID获取区域名称
	 * @param value
	 * @return
	 */
	public String getAreaNameForRoom(Object value, HttpServletRequest request){
		
		String result = "";
		
		// Names of all areas linked to the room are joined with commas and the trailing comma is
		// cut, e.g. areas A and B give "A,B"; a room with no areas gives "".
		StringBuffer areaName = new StringBuffer();
		
		HotelRoom room = hotelRoomBiz.get(Integer.valueOf(value.toString()));
		
		Iterator<HotelArea> areaSet = room.getHotelAreaSet().iterator();
		
		HotelArea area = null;
		
		while(areaSet.hasNext()){
			
			area = areaSet.next();
			areaName.append(area.getName()).append(",");
		}
		
		if(areaName.length()>0){
			result = areaName.substring(0, areaName.length()-1);	 
		}
		
		return result;
	}
	
	/**
	 * 根据房间ID查询房间状态
	 * @param value
	 * @return
	 */
	public String getRoomStatusById(Object value, HttpServletRequest request){
		
		// Defaults to vacancy (5) when the room has no status rows; otherwise the first row's
		// status is used. Either code is then mapped to its label in the hotelRoomStatus
		// dictionary.
		String result = HotelConstUtil.ROOM_STATUS_VACANCY.toString();
		String roomId = value.toString();
		
		if(roomId!=null && !roomId.equals("")){
			
			List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getRoomStatusByRoomIdAndStatus(Integer.valueOf(roomId));
			
			if(roomStatusList!=null && roomStatusList.size()>0){
				HotelRoomStatus roomStatus = roomStatusList.get(0);
				result = roomStatus.getRoomStatus().toString();
			}
		}
		
		return dictionary.getDictionarysMap().get("hotelRoomStatus").get(result);
	}
	
	/**
	 * 将String类型的ID串转换成Integer
	 * @param str
	 * @return
	 */
	public static Integer[] getIntegerArray(String str){
		// null gives null. String.split drops trailing empty items, so "1,2," gives [1,2], while
		// an empty item in the middle makes parseInt throw.
		if(str!=null){
			String[] strAry = str.split(",");
			Integer[] intAry = new Integer[strAry.length];
			for(int i=0;i<strAry.length;i++){
				intAry[i] = Integer.parseInt(strAry[i]);
			}
			return intAry;
		}else{
			return null;
		}
		
	}
	
	/**
	 * 将逗号分隔的ID串转换为Integer集合，跳过空项
	 * @param ids
	 * @return
	 */
	public static List<Integer> strToList(String ids){
		// Blank input returns null rather than an empty list; empty items are skipped, e.g. "3,,5"
		// gives [3,5].
		if(StringUtils.isNotBlank(ids)){
			List<String> idStringList = Arrays.asList(ids.split(","));
		
			List<Integer> idList = new ArrayList<Integer>();
		
			for(String id : idStringList){
				if("".equals(id)){
				
				}else{
					idList.add(Integer.valueOf(id));
				}
			}
			return idList;
		}else{
			return null;
		}
	}
	/*将字符串分割为集合*/
	public static List<String> stringToList(String ids){
		// Same rules as strToList, but the items stay strings.
		if(StringUtils.isNotBlank(ids)){
			
			List<String> result=new ArrayList<String>();
			
			List<String> idStringList = Arrays.asList(ids.split(","));
			for(String id : idStringList){
				if(!"".equals(id)){
				result.add(id);
				}
			}
		  return result;
		}else return null;
	}
	//将分割后的集合转换为字符串
	public static String listToString(List<String> list){
		
		// Reverses stringToList for a non-empty list: ["a","b"] gives "a,b", and an empty list
		// gives "".
		int size = list.size(); 
		StringBuffer buf = new StringBuffer("");
		if (size > 0){     
			buf.append(list.get(0));
		}
		for (int i=1; i<size; ++i){ 
			buf.append(',');   
			buf.append(list.get(i));
		}
		
	 return buf.toString();
	}
	/**
	 * 将二进制转换为16进制
	 * @param bString 二进制字符串 (长度不足8的倍数时左侧补0)
	 * @return 十六进制字符串
	 */
	public static String binaryStrToHexStr(String bString){
		if( bString==null || bString.equals("") )
		return null;
		StringBuffer strBuf =new StringBuffer();
		// Left-pads with zeros to a multiple of 8 bits, then maps each 4-bit group to one hex
		// digit, e.g. "101" becomes "00000101" and gives "05".
		if( bString.length()%8!=0 ){
		int remainder = bString.length()%8;
		for( int i=0; i<8-remainder;i++ )strBuf.append("0");
		bString=strBuf.toString()+bString;
		}
		int iTmp = 0;
		strBuf.setLength(0);
		for( int i=0; i<bString.length(); i+=4 ){
		iTmp = 0;
		for( int j=0; j<4; j++ ){
		// Weights the group's bits 8, 4, 2 and 1 from left to right.
		iTmp += Integer.parseInt(bString.substring(i+j, i+j+1)) << (4-j-1); 
		}
		strBuf.append(Integer.toHexString(iTmp));
		}
		return strBuf.toString();
	}
	/**
	 * 根据预订方式过滤操作列
	 * */
	public boolean filterOperateByBookingMethodCode(Object idObj, HttpServletRequest request){
		
		boolean filterFlag=true;
		
		HotelBookingMethod bookingMethod=hotelBookingMethodBiz.findUniqueBy("id", Integer.parseInt(idObj.toString()));
		
		// Returns false only for a booking method whose init code is the telephone or reception
		// code; a missing record or any other code gives true.
		if(bookingMethod!=null && (HotelConstUtil.INIT_CODE_TELEPHONE.equals(bookingMethod.getInitCode()) || HotelConstUtil.INIT_CODE_RECEPTION.equals(bookingMethod.getInitCode()))){
			filterFlag=false;
		}
		
		return filterFlag;
	}
	
	/**
	 * 判断原对象是否包含特定数据
	 * */
	public static boolean isLevelNotExist(String origin,String target){
		boolean notExist=true;
		// A blank origin counts as not present; otherwise target is compared case-insensitively
		// with each comma-separated item, e.g. origin "a,B" and target "b" give false.
		if(StringUtils.isNotBlank(origin)) {
			String[] originArray=origin.split(",");
			int len=originArray.length;
			for(int i=0;i<len;i++) {
				if(target.equalsIgnoreCase(originArray[i])) {
					notExist=false;
					break;
				}
			}
		}
		return notExist;
	}
}
