/*
 * Exposes POST endpoints under /hotel that control a networked door-lock device: each one builds a
 * query URL on the device's LockOnline/ExtendedDevice address and relays the JSON the device
 * returns. Every operation except isConnect first calls getDevStatus, which probes the device
 * through isConnect. When the device reports it is not registered, getDevStatus registers it
 * through devReg using license data from the business layer. An operation proceeds only when the
 * probe gives retValue "1"; otherwise the probe result is returned as is. The device port comes
 * from the hotel.lock.port property, the IP and buzzer type from each request body, and each
 * endpoint turns any exception into a fixed error JSON string.
 */
package com.zk.hotel.resources;

import com.zk.common.util.PropertiesUtil;
import com.zk.hotel.biz.IHotelOperationCardBiz;
import com.zk.hotel.util.HotelDevOptionUtil;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Path("/hotel")
public class HotelIssuecardResource {
	
	private static Logger logger = Logger.getLogger(HotelIssuecardResource.class);
	
	/**
	 * Supplies new card numbers and the license data for device registration, and deletes card
	 * records when a write does not succeed.
	 */
	@Autowired
	private IHotelOperationCardBiz hotelOperationCardBiz;
	
	/**
	 * Formatted with the device IP and devPort; each operation then appends its own CMD-URL value
	 * and parameters after the fixed OP-DEV=1.
	 */
	private static String URL = "http://%s:%s/LockOnline/ExtendedDevice?OP-DEV=1";
	
	/**
	 * Read once when the class is initialised, so a changed property is only picked up after a
	 * restart.
	 */
	private static String devPort = PropertiesUtil.getValue("hotel.lock.port");
	
	/**
	 * Device "ret" codes that getDevStatus tells apart; any other code is reported as retValue
	 * "10".
	 */
	private static final int DEV_ONLINE = 0;			// 设备在线
	
	private static final int DEV_ACTIVE_CLOSE = 13;	// 软关机
	
	private static final int DEV_NO_REG = 49;			// 设备未注册
	
	/**
	 * 测试设备联通接口方法
	 * @param devInfo
	 * {
	 * 		IP 		设备ip
	 * 		Buzzer	响声类型		0：设备开启短一声响，关闭长一声响 1：设备开启短一声响，关闭短二声响 2：无声音 3：设备开启一声长响，关闭短二声响 

	 * }
	 * 
	 * @return
	 */
	@POST  
	@Path("/isConnect")
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String isConnect(JSONObject devInfo){
		
		JSONObject resultsJson = new JSONObject();
		
		try{
			
			// A null body gets a message in the reply rather than an exception.
			if(devInfo ==null){
				resultsJson.put("retValue", "devInfo is null");
			}else{
				
				// getString throws when a key is missing, which ends in the catch and the connect
				// error reply.
				String ip = devInfo.getString("IP");
				String buzzer = devInfo.getString("Buzzer");
				
				StringBuffer devUrl = new StringBuffer();
				
				// Operate=4 under CMD-URL=3 is the connectivity probe; the device reply is
				// returned unchanged, so getDevStatus can read its "ret" and "reg" fields.
				devUrl.append(String.format(URL, ip, devPort)).append("&CMD-URL=3&Operate=4&buzzer=").append(buzzer);
				
				resultsJson = HotelDevOptionUtil.getURLContent(devUrl.toString());
			}
			
		}catch(Exception e){
			logger.error("exception",e);
			// This reply has no "ret" key, which getDevStatus relies on to map a failed probe to
			// retValue "-1".
			return "{\"retValue\":\"connect error\"}";
		}
		return resultsJson.toString();
	}
	
	/**
	 * 门锁设置设备状态
	 * @param devInfo {
	 * 			IP			设备IP
	 * 			Buzzer		设置设备蜂鸣器响声类型		0：设备开启短一声响，关闭长一声响 1：设备开启短一声响，关闭短二声响 2：无声音 3：设备开启一声长响，关闭短二声响
	 * 			DevStatus	设备状态  
	 * 				软开关机:CMD-URL=3&Operate=2 
	 * 				下电流:CMD-URL=2&Operate=2 
	 * 				上电流:CMD-URL=2&Operate=1 
	 * 				弹开锁舌:CMD-URL=3&Operate=2 
	 * 				伸出锁舌:CMD-URL=2&Operate=2 
	 * 				停止弹舌:CMD-URL=1&Operate=1
	 * }
	 * @return
	 */
	@POST  
	@Path("/setDevStatus")
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String setDevStatus(JSONObject devInfo){
		
		JSONObject resultObj = new JSONObject();
		
		try{
			if(devInfo ==null){
				resultObj.put("retValue", "devInfo is null");
			}else{
				
				String ip = devInfo.getString("IP");
				// Costs one device request before the command itself, plus a registration request
				// when the device is unregistered.
				JSONObject retObj = getDevStatus(ip);
				// 判断设备是否在线
				if("1".equals(retObj.getString("retValue"))){
					
					String devStatus = devInfo.getString("DevStatus");
					String buzzer = devInfo.getString("Buzzer");
					
					StringBuffer devUrl = new StringBuffer();
					// DevStatus is appended directly after CMD-URL=, so the caller passes the
					// whole command fragment, e.g. DevStatus "3&Operate=2" and Buzzer "0" give
					// ...&CMD-URL=3&Operate=2&buzzer=0.
					devUrl.append(String.format(URL, ip, devPort)).append("&CMD-URL=").append(devStatus).append("&buzzer=").append(buzzer);
					JSONObject obj = HotelDevOptionUtil.getURLContent(devUrl.toString());
					// Only the device's ret code is passed back, as a string.
					resultObj.put("retValue", obj.getString("ret"));
				}else{
					// Returns the probe result as is, e.g. retValue "13" for a soft-off device,
					// without sending the command.
					resultObj = retObj;
				}
			}
		}catch(Exception e){
			logger.error("exception",e);
			return "{\"retValue\":\"set device status error\"}";
		}
		return resultObj.toString();
	}
	
	/**
	 * 读卡操作
	 * @param devInfo
	 * {
	 * 		CardType	卡属性值：  
	 * 						Category设置为1，则读出卡片所有数据，要更高的效率，对应1、2值，区别即按block还是sector读
	 * 						Category设置为2，则为加快读卡速度，可以R_Cnt限定读数据的个数，用来解决连续读卡的问题
	 * 						Category设置为3，则只读出卡片的类型，用来解决快速读卡的问题
	 * }
	 * @return
	 */
	@POST  
	@Path("/readCard")
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String readCard(JSONObject devInfo){
		
		JSONObject resultObj = new JSONObject();
		
		try{
			
			if(devInfo ==null){
				
				resultObj.put("retValue", "devInfo is null");
				
			}else{
				
				String ip = devInfo.getString("IP");
				JSONObject retObj = getDevStatus(ip);
				
				// 判断设备是否在线
				if("1".equals(retObj.getString("retValue"))){
					
					// Integer.parseInt below throws on a non-numeric CardType, which ends in the
					// read card error reply.
					String cardType = devInfo.getString("CardType");		// 读取卡信息策略
					String buzzer = devInfo.getString("Buzzer");		// 蜂鸣器音乐
					
					StringBuffer devUrl = new StringBuffer();
					
					devUrl.append(String.format(URL, ip, devPort)).append("&CMD-URL=4&CardCategory=");
					
					// 读卡信息策略，1表读出的卡片信息所有，否则需要传入R_Cnt
					if(Integer.parseInt(cardType)==1){
						devUrl.append(cardType)
								.append("&buzzer=").append(buzzer);
					}else{
						// Any CardType other than 1 asks for a limited read, e.g. CardType 2 gives
						// CardCategory=2&Count=224&buzzer=...
						devUrl.append(cardType)
								.append("&Count=224")//224为系统内部缺省值
								.append("&buzzer=").append(buzzer);
					}
					
					JSONObject obj = HotelDevOptionUtil.getURLContent(devUrl.toString());
					
					resultObj.put("retValue", obj.getString("ret"));
					// The full device reply is nested under data, next to its ret code.
					resultObj.put("data", obj);
				
				}else{
					resultObj = retObj;
				}
			}
		}catch(Exception e){
			logger.error("exception",e);
			return "{\"retValue\":\"read card error\"}";
		}
		
		return resultObj.toString();
	}
	
	/**
	 * 写卡操作
	 * @return
	 */
	@POST  
	@Path("/writeCard")
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String writeCard(JSONObject devInfo){
		
		JSONObject resultObj = new JSONObject();
		String cardNum = null;
		
		try{
			
			if(devInfo ==null){
				resultObj.put("retValue", "devInfo is null");
			}else{
				
				String ip = devInfo.getString("IP");
				JSONObject retObj = getDevStatus(ip);
				// 判断设备是否在线
				if("1".equals(retObj.getString("retValue"))){
					
					StringBuffer devUrl = new StringBuffer();
					
					String validDate = devInfo.getString("ValidDate");
					String building = devInfo.getString("Building");
					String floor = devInfo.getString("Floor");
					String room = devInfo.getString("Room");
					String buzzer = devInfo.getString("Buzzer");
					String opType = devInfo.getString("opType");
					
					// The card number is allocated before the device write, so every path where
					// the write does not succeed has to delete it again.
					cardNum = hotelOperationCardBiz.newCardNumForInterface(devInfo,opType);		// 卡号
					
					// CardType=7 is the value of HotelConstUtil.CARD_TYPE_GUEST, and SubRoom is
					// always 0.
					devUrl.append(String.format(URL, ip, devPort)).append("&CMD-URL=5&CardType=7&CardNum=").append(cardNum)
							.append("&ValidDate=").append(validDate)
							.append("&Building=").append(building).append("&Floor=").append(floor).append("&Room=").append(room).append("&SubRoom=0")
							.append("&buzzer=").append(buzzer);
					
					JSONObject obj = HotelDevOptionUtil.getURLContent(devUrl.toString());
					
					// Unlike the other operations, retValue here holds the parsed int, not the
					// string.
					int ret = Integer.parseInt(obj.getString("ret"));
					// 执行失败删除新的卡片
					if(ret==0){
						resultObj.put("cardNum", cardNum);
					}else{
						hotelOperationCardBiz.delCardInfo(cardNum);
						resultObj.put("cardNum","error");
					}
					resultObj.put("retValue", ret);
				}else{
					resultObj = retObj;
				}
			}
		}catch(Exception e){
			logger.error("exception",e);
			// the card was not written: delete the new card
			if(cardNum!=null && !resultObj.has("cardNum")){
				hotelOperationCardBiz.delCardInfo(cardNum);
			}
			return "{\"retValue\":\"write card error\"}";
		}
		
		return resultObj.toString();
	}
	
	/**
	 * 注销设备接口
	 * @param devInfo
	 * @return
	 */
	@POST  
	@Path("/cancelCard")
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String cancelCard(JSONObject devInfo){
		
		JSONObject resultObj = new JSONObject();
		
		try{
			
			if(devInfo ==null){
				resultObj.put("retValue", "devInfo is null");
			}else{
				String ip = devInfo.getString("IP");
				JSONObject retObj = getDevStatus(ip);
				// 判断设备是否在线
				if("1".equals(retObj.getString("retValue"))){
					
					StringBuffer devUrl = new StringBuffer();
					String buzzer = devInfo.getString("Buzzer");
					devUrl.append(String.format(URL, ip, devPort)).append("&CMD-URL=3&Operate=3&buzzer=").append(buzzer);
					
					JSONObject obj = HotelDevOptionUtil.getURLContent(devUrl.toString());
					resultObj.put("retValue", obj.getString("ret"));
				}else{
					resultObj = retObj;
				}
			}
		}catch(Exception e){
			logger.error("exception",e);
			return "{\"retValue\":\"cancel device error\"}";
		}
		return resultObj.toString();
	}
	
	/**
	 * 获取门锁设备状态，设备未注册时尝试注册
	 * @param ip
	 * @return retValue：1 设备可用 13 软关机 49 设备未注册 10 其他状态
	 */
	private JSONObject getDevStatus(String ip){
		
		JSONObject resultObj = new JSONObject();
		
		try{
			
			JSONObject devInfo = new JSONObject();
			
			devInfo.put("IP", ip);
			devInfo.put("Buzzer", "0");
			
			// Probes through the public isConnect with buzzer type 0 and parses its JSON string
			// back into an object.
			JSONObject obj = new JSONObject(isConnect(devInfo));
			
			// A missing ret, as in isConnect's connect error reply, defaults to "error" and maps
			// to retValue "-1".
			if("error".equalsIgnoreCase(obj.optString("ret", "error"))){
				resultObj.put("retValue", "-1");
				return resultObj;
			}
			
			// 在线情况
			int ret = Integer.parseInt(obj.getString("ret"));
			
			if(ret==DEV_ONLINE){
				
				// An online device whose reg is not 1 gets a registration attempt, the same as one
				// reporting code 49.
				if(Integer.parseInt(obj.getString("reg"))==1){
					
					resultObj.put("retValue", "1");
					
				}else{
					// 设备注册表为0，重新注册
					boolean isReg = devReg(ip);
					
					if(isReg){
						resultObj.put("retValue", "1");
					}else{
						resultObj.put("retValue", "49");	//  设备未注册
					}
				}
				
				
			}else if(ret==DEV_ACTIVE_CLOSE){
				resultObj.put("retValue", "13");	//  设备已关闭
			}else if(ret==DEV_NO_REG){
				boolean isReg = devReg(ip);
				
				if(isReg){
					resultObj.put("retValue", "1");
				}else{
					resultObj.put("retValue", "49");	//  设备未注册
				}
				
			}else{
				resultObj.put("retValue", "10");
			}
			
		}catch(Exception e){
			try {
				// The exception is rethrown as a RuntimeException, so the calling endpoint's catch
				// produces the error reply.
				resultObj.put("retValue", "0");
			} catch (JSONException ex) {
				ex.printStackTrace();
			} 
			
			throw new RuntimeException(e);
		}
		
		return resultObj;
	}
	
	/**
	 * 设备注册
	 * @param ip
	 * @return
	 */
	private boolean devReg(String ip){
		
		boolean isReg = false;
		
		try{
			
			JSONObject obj = hotelOperationCardBiz.getLicenseInfo();	// 获取注册信息
			
			// Registration is sent only when the license lookup reports "regist" in any case;
			// otherwise false comes back without contacting the device.
			if("regist".equalsIgnoreCase(obj.getString("result"))){
				
				String version = obj.getString("version");
				String agentID = obj.getString("agentID");
				String hotelID = obj.getString("hotelID");
				String authPasswd = obj.getString("authPwd");
				
				StringBuffer devUrl = new StringBuffer();
				JSONObject resultsJson = new JSONObject();
				
				// Operate=1 under CMD-URL=3 sends the license version, agent ID, hotel ID and
				// password to the device, with buzzer type fixed at 0.
				devUrl.append(String.format(URL, ip, devPort)).append("&CMD-URL=3&Operate=1&Version=").append(version)
						.append("&AgentID=").append(agentID).append("&HotelID=").append(hotelID).append("&AuthPasswd=")
						.append(authPasswd).append("&buzzer=0");
				
				resultsJson = HotelDevOptionUtil.getURLContent(devUrl.toString());
				
				// Only ret 0 counts as registered; a non-numeric ret makes Integer.valueOf throw,
				// and the exception is rethrown.
				if(Integer.valueOf(resultsJson.getString("ret")).intValue()==0){
					isReg = true;
				}
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		return isReg;
	}
}
