<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Change room</title></head>
<body>
<c:set var="base" value="${pageContext.request.contextPath}/hotelPersAction" />
<p>Stay <c:out value="${hod.opt('checkinTime')}" /> to <c:out value="${hod.opt('checkoutTime')}" />,
	<c:out value="${hod.opt('guestCount')}" /> guests, <c:out value="${hod.opt('haveLiving')}" /> lived,
	<c:out value="${hod.opt('littleTime')}" /> left at <c:out value="${hod.opt('dailyRate')}" />, discount
	<c:out value="${hod.opt('discount')}" />, deposit <c:out value="${hod.opt('deposit')}" />, payable
	<c:out value="${hod.opt('amountPayable')}" /></p>
<p><a href="${base}!getCheckinGuests.action?roomId=<c:out value='${param.roomId}' />">Guests of this room</a>
	<a href="${base}!getAllUsefullRoomsForGrid.action">Free rooms</a></p>
<form method="post" action="${base}!savePersChgRoom.action">
	<input type="hidden" name="oldRoomId" value="<c:out value='${param.roomId}' />" />
	<p><label>Registration ids of the guests who move <input type="text" name="changeRoomGuestId" /></label></p>
	<p><label>New room id <input type="text" name="newRoomId" /></label>
		<label>Guests in the new room <input type="text" name="newGuestNum" /></label></p>
	<p><label>Discount <input type="text" name="hotelOrder.discount" value="<c:out value="${hod.opt('discount')}" />" /></label>
		<label>Deposit <input type="text" name="hotelOrder.deposit" value="0" /></label>
		<label>Amount payable <input type="text" name="hotelOrder.amountPayable" value="0" /></label></p>
	<p><button type="submit">Change room</button></p>
</form>
</body>
</html>
