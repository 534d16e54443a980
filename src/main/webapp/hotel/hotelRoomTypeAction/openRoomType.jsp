<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Room type</title></head>
<body>
<form method="post" action="${pageContext.request.contextPath}/hotelRoomTypeAction!edit.action"
	onsubmit="var v='';var b=this.optBox;if(b){if(b.length===undefined){b=[b];}for(var i=0;i&lt;b.length;i++){if(b[i].checked){v+=b[i].value;}}}this.elements['entity.roomEquipment'].value=v;">
	<c:if test="${editPage}">
		<input type="hidden" name="entity.id" value="${roomType.id}" />
		<input type="hidden" name="entity.status" value="${roomType.status}" />
	</c:if>
	<input type="hidden" name="flag" value="<c:out value='${flag}' />" />
	<p><label>Name <input type="text" name="entity.name" value="<c:out value='${roomType.name}' />" /></label></p>
	<p><label>Beds <input type="text" name="entity.bedCount" value="${roomType.bedCount}" /></label></p>
	<p><label>Most guests <input type="text" name="entity.maxGuestCount" value="${roomType.maxGuestCount}" /></label></p>
	<p><label>Most extra beds <input type="text" name="entity.maxExtraBed" value="${roomType.maxExtraBed}" /></label></p>
	<p><label>Room size <input type="text" name="entity.roomSize" value="${roomType.roomSize}" /></label></p>
	<p><label>Day price <input type="text" name="entity.dayPrice" value="${roomType.dayPrice}" /></label></p>
	<p><label>Part-time price <input type="text" name="entity.parttimePrice" value="${roomType.parttimePrice}" /></label></p>
	<p><label>Overtime fee <input type="text" name="entity.overTimeFee" value="${roomType.overTimeFee}" /></label></p>
	<p><label>Deposit <input type="text" name="entity.deposit" value="${roomType.deposit}" /></label></p>
	<div>Equipment ${roomEquipment}</div>
	<input type="hidden" name="entity.roomEquipment" value="<c:out value='${roomType.roomEquipment}' />" />
	<p><button type="submit">Save</button></p>
</form>
</body>
</html>
